/*
 * Shows a screen whose card opens the extra-room list and whose two cancel icons pop the back
 * stack. The chosen extra-room count comes back through the ISetExtraRoom callback. onCreateView
 * inflates the layout and calls initialize, which wires the cancel icons through
 * setAnimationLoadPage before it wires the card. A card click adds the list fragment to the
 * dashboard frame and registers this fragment as that class's static listener, so a later pick in
 * the list reaches setExtraRoom here.
 */
package com.syvonix.app.Fragments.rooms;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvonix.app.Activities.DetailActivity;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.R;

public class AddMoreRoomFragment extends CoreFragment
    implements View.OnClickListener, ExtraRoomsFragment.ISetExtraRoom {

  private View rootView;
  private CardView vCvAddMoreRoomContainer;

  private ImageView vImgBack;
  private ImageView vImgBackTop;

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.frg_add_more_room, null);
    initialize();
    return rootView;
  }

  public void initialize() {
    // Needs rootView to be set already, which onCreateView does before calling initialize.
    setAnimationLoadPage();
    vCvAddMoreRoomContainer =
        rootView.findViewById(R.id.frg_add_more_room_container);
    vCvAddMoreRoomContainer.setOnClickListener(this);
  }



  public void setAnimationLoadPage() {

    vImgBack = rootView.findViewById(R.id.cancel_action);
    vImgBackTop = rootView.findViewById(R.id.cancel_action_top);

    // Only the top icon fades in; the other cancel icon appears without animation.
    vImgBackTop.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));

    vImgBack.setOnClickListener(this);
    vImgBackTop.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    // Both cancel icons do the same thing and pop the top back-stack entry.
    switch (v.getId()) {

      case R.id.frg_add_more_room_container:
        ((DetailActivity) getActivity()).addFragment_in_fragment(
            new ExtraRoomsFragment(), R.id.dashboard_frame, true);
        // the listener is held statically, so any instance can register it
        new ExtraRoomsFragment().setIExtraRoomFragment(this);

        break;

      case R.id.cancel_action :
        getFragmentManager().popBackStack();
        break;
      case R.id.cancel_action_top :
        getFragmentManager().popBackStack();
        break;
    }
  }

  /**
   * Reached from ExtraRoomsFragment when a list item is picked, and shows the reported count in a
   * short toast.
   */
  @Override public void setExtraRoom(int _extraRoomSize) {
    Toast.makeText(getContext(), "its AddMore   " + _extraRoomSize, Toast.LENGTH_SHORT)
        .show();
  }
}
