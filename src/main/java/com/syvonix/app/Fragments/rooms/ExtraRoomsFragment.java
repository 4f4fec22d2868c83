/*
 * Lists extra-room entries in a vertical RecyclerView, passes the picked entry's value to the
 * registered ISetExtraRoom, and then closes itself. The listener is kept in a static field, so all
 * instances share it, and setIExtraRoomFragment on any instance sets it. initialize finds the
 * RecyclerView first, then wires the cancel icons, then fills allData with fixed entries and
 * attaches the adapter. Picking an item calls the listener and pops the back stack. The two cancel
 * icons only pop the back stack.
 */
package com.syvonix.app.Fragments.rooms;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.syvonix.app.Adapters.rooms.ExtraRoom.ExtraRoomAdapter;
import com.syvonix.app.Core.CoreFragment;
import com.syvonix.app.DataModels.ExtraRoomModel;
import com.syvonix.app.R;

import java.util.ArrayList;
import java.util.List;

public class ExtraRoomsFragment extends CoreFragment implements View.OnClickListener {

  private View rootView;
  private ImageView vImgBack;
  private ImageView vImgBackTop;
  private RecyclerView vRcExtraRoom;

  /**
   * Backs the adapter and is refilled by setFakeData each time the view is created.
   */
  List<ExtraRoomModel> allData = new ArrayList<>();
  /**
   * One listener for the whole class, kept across instances until another call to
   * setIExtraRoomFragment replaces it.
   */
  private static ISetExtraRoom interfacesetExtraRoom;

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.frg_extra_rooms, null);
    initialize();
    return rootView;
  }

  public void initialize() {
    // Has to be found before setExtraList runs, because setExtraList sets the layout manager and
    // adapter on it.
    vRcExtraRoom = rootView.findViewById(R.id.recyclerView_extra_room);

    setAnimationLoadPage();
    setExtraList();
  }

  public void setAnimationLoadPage() {

    vImgBack = rootView.findViewById(R.id.cancel_action);
    vImgBackTop = rootView.findViewById(R.id.cancel_action_top);

    vImgBackTop.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));

    vImgBack.setOnClickListener(this);
    vImgBackTop.setOnClickListener(this);
  }

  /**
   * Callback that takes the value the adapter reports for a chosen entry.
   */
  public interface ISetExtraRoom {
    void setExtraRoom(int extraRoomSize);
  }

  public void setExtraList(){
    setFakeData();

    vRcExtraRoom.setLayoutManager(new LinearLayoutManager(getContext()));
    // The adapter gets the same list object, so the entries setFakeData adds are the ones shown.
    vRcExtraRoom.setAdapter(new ExtraRoomAdapter(allData) {
      @Override public void onItemSelected(int _extraRoomSize) {
     // A listener must be registered before an item is picked, or this call throws a
     // NullPointerException. Popping afterwards removes this list so the caller's screen shows
     // again.
     interfacesetExtraRoom.setExtraRoom(_extraRoomSize);
        getFragmentManager().popBackStack();
      }
    });
  }

  /**
   * Adds eight identical entries. allData is emptied first, so a view made again lists eight.
   */
  public void setFakeData(){
    allData.clear();
    allData.add(new ExtraRoomModel("سوییت دو خوابه شش نفره","3 تخت سینگل و یک تخت دبل",5,1,123));
    allData.add(new ExtraRoomModel("سوییت دو خوابه شش نفره","3 تخت سینگل و یک تخت دبل",5,1,123));
    allData.add(new ExtraRoomModel("سوییت دو خوابه شش نفره","3 تخت سینگل و یک تخت دبل",5,1,123));
    allData.add(new ExtraRoomModel("سوییت دو خوابه شش نفره","3 تخت سینگل و یک تخت دبل",5,1,123));
    allData.add(new ExtraRoomModel("سوییت دو خوابه شش نفره","3 تخت سینگل و یک تخت دبل",5,1,123));
    allData.add(new ExtraRoomModel("سوییت دو خوابه شش نفره","3 تخت سینگل و یک تخت دبل",5,1,123));
    allData.add(new ExtraRoomModel("سوییت دو خوابه شش نفره","3 تخت سینگل و یک تخت دبل",5,1,123));
    allData.add(new ExtraRoomModel("سوییت دو خوابه شش نفره","3 تخت سینگل و یک تخت دبل",5,1,123));
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.cancel_action :
        getFragmentManager().popBackStack();
        break;
      case R.id.cancel_action_top :
        getFragmentManager().popBackStack();
        break;
    }
  }

  /**
   * Writes the static field, so the call affects every instance, including one created only to
   * make this call.
   */
  public void setIExtraRoomFragment(ISetExtraRoom _setExtraRoom) {
    interfacesetExtraRoom = _setExtraRoom;
  }
}
