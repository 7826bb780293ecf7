/*
 * Wraps one hotel entry with a RoomBusinessLogic per room and tracks the selected room.
 * setPackHotelArrEntity builds the wrappers and selects the first; setCheck selects any room, and
 * calDifPrice unchecks and labels the others.
 */
package com.belbevia.xiaopengdayou.activity.longtour;

import com.belbevia.xiaopengdayou.activity.longtour.domain.FreeTourPlanData;

import java.util.ArrayList;

public class HotelsBusinessLogic {


    private FreeTourPlanData.PackHotelArrEntity packHotelArrEntity;

    public FreeTourPlanData.PackHotelArrEntity getPackHotelArrEntity() {
        return packHotelArrEntity;
    }

    private ArrayList<RoomBusinessLogic> rooms = new ArrayList<>();

    private RoomBusinessLogic currentSelectRoom;

    public void setPackHotelArrEntity(FreeTourPlanData.PackHotelArrEntity packHotelArrEntity) {
        this.packHotelArrEntity = packHotelArrEntity;
        ArrayList<RoomBusinessLogic> roomsEntities = new ArrayList<>();
        // Only the first room (temp == 0) is selected in the loop, but rooms still holds the
        // previous list there, so that calDifPrice labels the old rooms.
        int temp = 0;
        for (FreeTourPlanData.PackHotelArrEntity.RoomsEntity roomsEntity : packHotelArrEntity.getRooms()) {
            RoomBusinessLogic roomBusinessLogic = new RoomBusinessLogic();
            roomBusinessLogic.setRoomData(roomsEntity);
            roomBusinessLogic.setHotels(this);
            roomsEntities.add(roomBusinessLogic);
            if (temp == 0) {
                roomBusinessLogic.setCheck(true);
                setCheck(roomBusinessLogic);
            }
            temp++;
        }
        setRooms(roomsEntities);
        // Reselecting after setRooms labels the new rooms; with no rooms, currentSelectRoom keeps
        // its previous value.
        if (roomsEntities.size() > 0) {
            RoomBusinessLogic roomBusinessLogic = roomsEntities.get(0);
            roomBusinessLogic.setCheck(true);
            setCheck(roomBusinessLogic);
        }
    }

    public ArrayList<RoomBusinessLogic> getRooms() {
        return rooms;
    }

    public RoomBusinessLogic getCurrentSelectRoom() {
        return currentSelectRoom;
    }

    public void setRooms(ArrayList<RoomBusinessLogic> rooms) {
        this.rooms = rooms;
    }

    public void setCheck(RoomBusinessLogic roomBusinessLogic) {
        roomBusinessLogic.setCheck(true);
        currentSelectRoom = roomBusinessLogic;
        calDifPrice();
    }


    // Unchecks every other room and labels it with its total price difference to the selected room.
    public void calDifPrice(){
        for (RoomBusinessLogic r:rooms){
            if (r!=currentSelectRoom){
                r.setCheck(false);
                r.getRoomData();
                // Compares totals: selected 300 x 2 = 600 against 250 x 3 = 750 gives 150.0, shown
                // "+ ¥150.0"; 200 x 1 gives "- ¥400.0". Needs currentSelectRoom set.
                float dPrice = r.getRoomPrice()*r.getRoomCount()-currentSelectRoom.getRoomPrice()*currentSelectRoom.getRoomCount();
                String priceDiff = "";
                priceDiff = dPrice+"";
                if (dPrice>=0){
                    priceDiff = "+ ¥"+priceDiff;
                }else{
                    priceDiff = "- ¥"+(-dPrice);
                }
                r.setPriceDifference(priceDiff);
            }
        }
    }
}
