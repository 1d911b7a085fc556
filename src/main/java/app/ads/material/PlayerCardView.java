/*
 * Media view whose initPlayer creates an ExpressPlayerView with the argument 0 and stores it in
 * the inherited player field.
 */
package app.ads.material;

import android.content.Context;

import app.ads.sdk.core.express.view.widget.ExpressPlayerView;

public class PlayerCardView extends ExpressMediaView {
    public PlayerCardView(Context context, float scale) {
        super(context, scale);
    }

    @Override
    public void initPlayer() {
        player = new ExpressPlayerView(getContext(), 0);
    }
}
