/*
 * Groups small payload classes. In most of them the constructor stores the given values and the
 * getters return them unchanged. None has setters, so an instance's fields are fixed once it is
 * built. The payloads carry flags, int options or ids, strings, Gson JsonObject or org.json
 * JSONObject bodies, and lists of SMailResponse.PayloadBean.ChainsBean entries. Logout and
 * UpdateScheduleCalender take no constructor arguments, and their only method returns 0.
 */
package com.brareren.hicarelibrary.EventBus;

import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.communication.model.SMailResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Events {

    public static class Logout {
        private String message;

        public int Confirmation() {
            return 0;
        }

    }

    /**
     * Wraps one flag given at construction and has no no-argument constructor, so every instance
     * states the flag explicitly.
     */
    public static class UpdateReadingList {
        private boolean updatelist;

        public UpdateReadingList(boolean updatelist) {
            this.updatelist = updatelist;
        }

        public boolean isUpdatelist() {
            return updatelist;
        }
    }

    /**
     * Same single-flag shape as UpdateReadingList; the two are told apart only by their class, for
     * example with instanceof, not by their content.
     */
    public static class UpdateVitalReadingList {
        private boolean updatelist;

        public UpdateVitalReadingList(boolean updatelist) {
            this.updatelist = updatelist;
        }

        public boolean isUpdatelist() {
            return updatelist;
        }
    }

    /**
     * Stores its flag in a field named updatelist like the classes around it, but reads it back
     * through isUpdate.
     */
    public static class AddPreviledgeForInsertManualReadings {
        private boolean updatelist;

        public AddPreviledgeForInsertManualReadings(boolean updatelist) {
            this.updatelist = updatelist;
        }

        public boolean isUpdate() {
            return updatelist;
        }
    }

    public static class UpdateReadingOverviewList {
        private boolean updatelist;

        public UpdateReadingOverviewList(boolean updatelist) {
            this.updatelist = updatelist;
        }

        public boolean isUpdatelist() {
            return updatelist;
        }
    }

    /**
     * The duration is stored as given with no range check, so zero or negative values reach the
     * reader unchanged.
     */
    public static class DurationTabUpdate {
        private int duration;

        public DurationTabUpdate(int duration) {
            this.duration = duration;
        }

        public int getDuration() {
            return duration;
        }
    }

    public static class SelectedViewType {

        private String deviceDataViewType;

        public SelectedViewType(String deviceDataViewType) {
            this.deviceDataViewType = deviceDataViewType;
        }

        /**
         * Named without a get prefix; returns the string passed to the constructor, null included.
         */
        public String selectedViewType() {
            return deviceDataViewType;
        }

    }

    /**
     * Bundles an int type code, a list of chains and one chain; the constructor checks none of
     * them, so any reference may be null.
     */
    public static class SmailAction {

        private int type;
        private List<SMailResponse.PayloadBean.ChainsBean> smailList;
        private SMailResponse.PayloadBean.ChainsBean mChain;

        public SmailAction(int type, List<SMailResponse.PayloadBean.ChainsBean> smailList, SMailResponse.PayloadBean.ChainsBean mChain) {
            this.type = type;
            // Keeps the caller's list reference rather than a copy, so later changes the sender
            // makes to that list are seen through getmList.
            this.smailList = smailList;
            this.mChain = mChain;
        }

        /**
         * Nothing here restricts the code's range; its meaning is set by the code that builds and
         * reads the event.
         */
        public int type() {
            return type;
        }

        public SMailResponse.PayloadBean.ChainsBean getmChain() {
            return mChain;
        }

        public List<SMailResponse.PayloadBean.ChainsBean> getmList() {
            return smailList;
        }

    }


    public static class ClearSearchView {
        private boolean status;

        public ClearSearchView(boolean status) {
            this.status = status;
        }

        public boolean getSearchView() {
            return status;
        }
    }

    public static class NetworkSubscriber {
        private boolean status;

        public NetworkSubscriber(boolean status) {
            this.status = status;
        }

        public boolean getNetworkStatus() {
            return status;
        }
    }

    public static class UpdateChatList {
        /**
         * A Gson JsonObject held by reference, so a reader that adds or removes members changes
         * the same object the sender holds.
         */
        private JsonObject mJsonObject;

        public UpdateChatList(JsonObject mJsonObject) {
            this.mJsonObject = mJsonObject;
        }

        public JsonObject getUpdateChatListCallback() {
            return mJsonObject;
        }
    }

    public static class ConnectAllBadgeCount {
        private JsonObject mJsonObject;

        public ConnectAllBadgeCount(JsonObject mJsonObject) {
            this.mJsonObject = mJsonObject;
        }

        public JsonObject getConnectAllBadgeCount() {
            return mJsonObject;
        }
    }

    public static class UpdateScheduleCalender {
        private String message;

        public int UpdateConfirmation() {
            return 0;
        }

    }

    /**
     * Carries two ints, user id then chain id, in that constructor order; swapping the arguments
     * still compiles because both are int.
     */
    public static class updateSMSChainId {
        private int userId;
        private int chainId;

        public updateSMSChainId(int userId, int chainId) {
            this.userId = userId;
            this.chainId = chainId;
        }

        public int getUserid() {
            return this.userId;
        }

        public int getChainId() {
            return chainId;
        }
    }


    /**
     * Holds the chain id as a String, while updateSMSChainId holds it as an int, so a sender
     * working from the int form must convert it.
     */
    public static class UpdateCall {
        private String mChainId;

        public UpdateCall(String mChainId) {
            this.mChainId = mChainId;
        }

        public String getCallUpdate() {
            return mChainId;
        }
    }

    public static class ChainIDSubscriber {
        private String mChainId;

        public ChainIDSubscriber(String mChainId) {
            this.mChainId = mChainId;
        }

        public String getChainId() {
            return mChainId;
        }
    }

    public static class CommunicationBadgeCount {
        private JsonObject mJsonObject;

        public CommunicationBadgeCount(JsonObject mJsonObject) {
            this.mJsonObject = mJsonObject;
        }

        public JsonObject getCommunicationCount() {
            return mJsonObject;
        }
    }


    public static class OptionForOprationSmail {
        private int option;

        public OptionForOprationSmail(int option) {
            this.option = option;
        }

        public int getOption() {
            return option;
        }
    }

    public static class ActivityActivityMessage {
        private String message;

        public ActivityActivityMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

    }


    public static class ChatMesssage {
        /**
         * Uses org.json's JSONObject, not the Gson JsonObject of the chat-list and badge classes,
         * so readers need the matching API to pull fields out.
         */
        private JSONObject mJsonObject;

        public ChatMesssage(JSONObject mJsonObject) {
            this.mJsonObject = mJsonObject;
        }

        public JSONObject getChatMessage() {
            return mJsonObject;
        }

    }


    /**
     * Carries a flag, an int option and two chain lists kept as the references passed in; passing
     * the same ArrayList twice makes getList and getOrignalList return one object.
     */
    public static class SmailFilterTypeWise {
        private boolean status;
        private ArrayList<SMailResponse.PayloadBean.ChainsBean> list;
        private ArrayList<SMailResponse.PayloadBean.ChainsBean> orignallist;
        /**
         * The field initializer runs before the constructor body, and the body always assigns
         * option, so this 0 is replaced by the argument on every construction.
         */
        private int option = 0;

        public SmailFilterTypeWise(boolean status, ArrayList<SMailResponse.PayloadBean.ChainsBean> list,ArrayList<SMailResponse.PayloadBean.ChainsBean> orignallist,int option) {
            this.status = status;
            this.list = list;
            this.orignallist = orignallist;
            this.option = option;
        }

        public boolean getStatus() {
            return status;
        }

        public int getOption() {
            return option;
        }

        public ArrayList<SMailResponse.PayloadBean.ChainsBean> getList() {
            return list;
        }

        public ArrayList<SMailResponse.PayloadBean.ChainsBean> getOrignalList() {
            return orignallist;
        }
    }

    /**
     * Same one-String shape as ActivityActivityMessage; only the class name separates the two.
     */
    public static class ActivityFragmentMessage {
        private String message;

        public ActivityFragmentMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

    }


    /**
     * SmailFilter, SmailSelectNavigation and SmailSelect each hold one int selectedOption behind
     * the same getter; only their class tells them apart.
     */
    public static class SmailFilter {
        private int selectedOption;

        public SmailFilter(int selectedOption) {
            this.selectedOption = selectedOption;
        }

        public int getSelectedOption() {
            return selectedOption;
        }
    }


    public static class SmailSelectNavigation {
        private int selectedOption;

        public SmailSelectNavigation(int selectedOption) {
            this.selectedOption = selectedOption;
        }

        public int getSelectedOption() {
            return selectedOption;
        }
    }


    public static class SmailSelect {
        private int selectedOption;

        public SmailSelect(int selectedOption) {
            this.selectedOption = selectedOption;
        }

        public int getSelectedOption() {
            return selectedOption;
        }
    }

    public static class SmailFilterOptionStatus {

        private boolean isVisible;

        public SmailFilterOptionStatus(boolean isVisible) {
            this.isVisible = isVisible;
        }

        public boolean isVisible() {
            return isVisible;
        }
    }

    /**
     * Holds a visibility flag, a selected option and a label id spelled lebelId;
     * SmailBottomSheetNavigation below has identical fields and getters.
     */
    public static class SmailBottomSheetNavigationIndividual {

        private boolean isVisible;
        private int selectedOption;
        private int lebelId;

        public SmailBottomSheetNavigationIndividual(boolean isVisible, int selectedOption, int lebelId) {
            this.isVisible = isVisible;
            this.selectedOption = selectedOption;
            this.lebelId = lebelId;
        }

        public int getSelectedOption() {
            return selectedOption;
        }

        public boolean isVisible() {
            return isVisible;
        }

        public int getLebelId() {
            return lebelId;
        }

    }

    /**
     * Same three values, in the same constructor order, as SmailBottomSheetNavigationIndividual;
     * the classes differ only by name.
     */
    public static class SmailBottomSheetNavigation {

        private boolean isVisible;
        private int selectedOption;
        private int lebelId;

        public SmailBottomSheetNavigation(boolean isVisible, int selectedOption, int lebelId) {
            this.isVisible = isVisible;
            this.selectedOption = selectedOption;
            this.lebelId = lebelId;
        }

        public int getSelectedOption() {
            return selectedOption;
        }

        public boolean isVisible() {
            return isVisible;
        }

        public int getLebelId() {
            return lebelId;
        }

    }


    public static class SearchFilterMessage {
        private String message;

        private int type;

        /**
         * The only constructor takes just the message, so a null argument is stored and getMessage
         * returns null.
         */
        public SearchFilterMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

    }
}
