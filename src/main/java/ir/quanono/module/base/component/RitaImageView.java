/*
 * A RoundedImageView that loads an image from a URL into itself with Picasso, using the context
 * from Application. It can optionally resize the image to a given width and height.
 */
package ir.quanono.module.base.component;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import ir.quanono.module.base.core.Application;

public class RitaImageView extends RoundedImageView {

    public RitaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        Picasso.with(Application.getInstance().getContext()).load(url).into(this);
    }

    public void setImageUrl(String url, int width, int height) {
        // Picasso's resize takes pixel sizes and scales the decoded bitmap to exactly those
        // bounds.
        Picasso.with(Application.getInstance().getContext()).load(url).resize(width, height).into(this);
    }


}
