package app.ads.material;

import android.content.Context;
import android.widget.FrameLayout;

import app.ads.base.model.AdModel;
import app.ads.sdk.core.express.view.widget.ExpressPlayerView;

/**
 * A card's video area: the player that a subclass makes, filling the view. The player is sized by
 * the card's layout, so the card's scale is taken but not needed here.
 */
public abstract class ExpressMediaView extends FrameLayout {
    protected ExpressPlayerView player;

    public ExpressMediaView(Context context, float scale) {
        super(context);
        // initPlayer must set player before this addView, since addView rejects a null child.
        initPlayer();
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets player. Runs inside the constructor.
     */
    public abstract void initPlayer();

    /**
     * Type "4" plays the model's video, starting by itself unless autoPlay is FALSE. The label
     * becomes the view's content description.
     */
    public void load(AdModel model, String label, String type, Boolean autoPlay) {
        setContentDescription(label);
        if ("4".equals(type)) {
            // A null autoPlay counts as yes: only an explicit FALSE keeps the video from starting
            // by itself.
            player.play(model.getVideoInfo().getUrl(), !Boolean.FALSE.equals(autoPlay));
        }
    }
}
