/*
 * A screen, not a widget, that shows the rating_comment layout and holds five row containers and
 * five labels for a one-to-five rating. onCreate sets the layout before init binds the views, and
 * markStars relies on those bindings.
 */
package com.syvonix.app.Components;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.syvonix.app.Core.Activity;
import com.syvonix.app.R;

public class CustomRatingBar extends Activity implements View.OnClickListener {


    private LinearLayout vLlRedOne, vLlRedTwo, vLlRedThree, vLlRedFour, vLlRedFive;
    private CustomTextView vTvOne, vTvTwo, vTvThree, vTvFour, vTvFive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rating_comment);
        init();

    }

    /**
     * Must run after setContentView, because findViewById searches the current content; run
     * earlier, every field would be null.
     */
    public void init() {

        vLlRedOne = findViewById(R.id.rating_comment_red_one);
        vLlRedTwo = findViewById(R.id.rating_comment_red_two);
        vLlRedThree = findViewById(R.id.rating_comment_red_three);
        vLlRedFour = findViewById(R.id.rating_comment_red_four);
        vLlRedFive = findViewById(R.id.rating_comment_red_five);
        vTvOne = findViewById(R.id.rating_comment_text_one);
        vTvTwo = findViewById(R.id.rating_comment_text_two);
        vTvThree = findViewById(R.id.rating_comment_text_three);
        vTvFour = findViewById(R.id.rating_comment_text_four);
        vTvFive = findViewById(R.id.rating_comment_text_five);
    }

    /**
     * Only a value of 1 changes anything: the first container gets the oval_in_oval background.
     */
    public void markStars(int numberStar) {
        switch (numberStar) {
            case 1:
                vLlRedOne.setBackground(ContextCompat.getDrawable(this, R.drawable.oval_in_oval));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
