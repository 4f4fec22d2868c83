/*
 * Shows guest ratings and reviews for a hotel from a JSON string passed in the fragment arguments.
 * onCreateView stores the string and init binds the text views. setListComments then calls
 * setDataComments to fill those views and the shared allDataComments list, and after that hands
 * the list to a CommentsAdapter on the RecyclerView. Because the list is built before the adapter
 * is created, the adapter receives it already filled.
 */
package com.syvonix.app.Fragments.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvonix.app.Adapters.comments.CommentsAdapter;
import com.syvonix.app.Components.CustomTextView;
import com.syvonix.app.Core.Constant;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.DataModels.CommentsModel;
import com.syvonix.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsHotelFragment extends CoreFragment {


    private CustomTextView vTvRatePrice;
    private CustomTextView vTvRateFacility;
    private CustomTextView vTvRateRooms;
    private CustomTextView vTvRatePosition;
    private CustomTextView vTvRate;

    private CustomTextView vCountFamily;
    private CustomTextView vCountWork;
    private CustomTextView vCountFreinds;
    private CustomTextView vCountSolo;

    private CustomTextView vTvCountComments;
    private CustomTextView vTvHotelName;

    private RecyclerView vRcComments;
    private CommentsAdapter commentsAdapter;

    private View rootView;
    /**
     * Raw hotel JSON; it stays null when there are no arguments.
     */
    private String Json;
    /**
     * Filled by setDataComments and passed to the CommentsAdapter; the same list object is reused
     * on every onCreateView.
     */
    private ArrayList<CommentsModel> allDataComments = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frg_detail_comments, null);
        Bundle bundle = getArguments();
        if (bundle != null)
            Json = bundle.getString(Constant.KEY_SEND_JSON_HOTEL_DATA, "");

        init();
        // Must follow init, because setDataComments writes into the views that init binds.
        setListComments();

        return rootView;
    }

    public void init() {

        vTvRatePrice = rootView.findViewById(R.id.rate_price);
        vTvRateFacility = rootView.findViewById(R.id.rate_facility);
        vTvRateRooms = rootView.findViewById(R.id.rate_rooms);
        vTvRatePosition = rootView.findViewById(R.id.rate_position);
        vTvRate = rootView.findViewById(R.id.rate_hotel);

        vCountFamily = rootView.findViewById(R.id.count_family);
        vCountWork = rootView.findViewById(R.id.count_work);
        vCountFreinds = rootView.findViewById(R.id.count_freinds);
        vCountSolo = rootView.findViewById(R.id.count_solo);

        vTvCountComments = rootView.findViewById(R.id.count_comments);
        vTvHotelName = rootView.findViewById(R.id.frg_comment_hotel_name);

    }

    public void setListComments() {

        setDataComments();

        vRcComments = rootView.findViewById(R.id.frg_comment_recycler_comments);
        // Turns off nested scrolling for the list, so its scroll gestures are not dispatched to an
        // enclosing nested-scrolling parent.
        vRcComments.setNestedScrollingEnabled(false);
        // Both empty-state callbacks are overridden with no action.
        commentsAdapter = new CommentsAdapter(allDataComments) {
            @Override
            public void onEmpty() {

            }

            @Override
            public void onNotEmpty() {

            }
        };

        vRcComments.setAdapter(commentsAdapter);
        vRcComments.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setDataComments() {

        // The pager recreates this view when its tab comes back, so the list is filled afresh.
        allDataComments.clear();
        try {
            JSONObject dataObject = new JSONObject(Json);
            JSONObject comment = dataObject.getJSONObject("comment");
            JSONObject rating = comment.getJSONObject("rating");

            // Each rating is shown as its string followed by a fixed suffix for a scale of 5. A
            // missing key throws and stops the rest of this method, including the list.
            vTvRatePrice.setText(rating.getString("price") + " از 5");
            vTvRateFacility.setText(rating.getString("facility") + " از 5");
            vTvRateRooms.setText(rating.getString("room") + " از 5");
            vTvRatePosition.setText(rating.getString("position") + " از 5");
            vTvRate.setText(rating.getString("rate") + " از 5");

            // The title joins the category, the Persian name and the city name after a fixed
            // prefix.
            vTvHotelName.setText("نظرات کاربران در مورد " + dataObject.getString("category") +
                    " " + dataObject.getString("nameFa") + " " + dataObject.getString("cityNameFa"));

            // travelType is keyed "1" to "4": "1" fills the family count, "2" friends, "3" work
            // and "4" solo, so keys 2 and 3 do not follow the order of the fields.
            vCountFamily.setText(comment.getJSONObject("travelType").getJSONObject("1").getString("count"));
            vCountFreinds.setText(comment.getJSONObject("travelType").getJSONObject("2").getString("count"));
            vCountWork.setText(comment.getJSONObject("travelType").getJSONObject("3").getString("count"));
            vCountSolo.setText(comment.getJSONObject("travelType").getJSONObject("4").getString("count"));

            JSONArray commentsArray = comment.getJSONArray("comment");

            // An empty array sets the label to zero, since the loop below would not run.
            if (commentsArray.length() == 0) {

                vTvCountComments.setText( "0 نظر");
            }
            for (int i = 0; i < commentsArray.length(); i++) {
                // Rewritten on each pass, so the label ends at the array length; with three
                // comments it shows 1, then 2, then 3.
                vTvCountComments.setText((i + 1) + " نظر");

                JSONObject comments = commentsArray.getJSONObject(i);
                allDataComments.add(
                        new CommentsModel(
                                comments.getString("passengerName"),
                                comments.getString("day") + "/" + comments.getString("month") + "/" + comments.getString("year"),
                                comments.getString("positive"),
                                comments.getString("negative"),
                                comments.getString("type"),
                                comments.getString("travelType"),
                                comments.getString("rate"))
                );


            }


        } catch (JSONException e) {
            // On a JSON error the list keeps the comments added before the failure, and the
            // adapter is still created with them.
            e.printStackTrace();
        }
    }

}
