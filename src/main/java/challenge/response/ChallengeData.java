/*
 * Holds the six string fields of a challenge response, filled either from a JSON object or from an
 * Android Parcel. The parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, and CREATOR uses that constructor to rebuild instances. Only action and page are
 * exposed, and ResponseParser uses action to choose the response class.
 */
package challenge.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ChallengeData implements Parcelable {

    private String appId;
    private String vid;
    private String uuid;
    private String collectorUrl;
    private String page;
    private String action;

    /**
     * Package-private no-arg constructor for fromJson, which then assigns each field directly.
     */
    ChallengeData() {

    }

    /**
     * Reads in the order appId, vid, uuid, collectorUrl, page, action. Reordering these reads
     * without reordering writeToParcel would put values into the wrong fields.
     */
    public ChallengeData(Parcel in) {
        appId = in.readString();
        vid = in.readString();
        uuid = in.readString();
        collectorUrl = in.readString();
        page = in.readString();
        action = in.readString();
    }

    static ChallengeData fromJson(JSONObject jsonObject) {

        ChallengeData data = new ChallengeData();

        data.appId = jsonObject.optString("appId");
        data.vid = jsonObject.optString("vid");
        data.uuid = jsonObject.optString("uuid");
        // The JSON key is collectorURL, with different casing from the field name.
        data.collectorUrl = jsonObject.optString("collectorURL");
        data.page = jsonObject.optString("page");
        data.action = jsonObject.optString("action");

        return data;
    }

    public String getAction() {
        return action;
    }

    public String getPage() {
        return page;
    }

    public static final Creator<ChallengeData> CREATOR = new Creator<ChallengeData>() {
        @Override
        public ChallengeData createFromParcel(Parcel in) {
            return new ChallengeData(in);
        }

        @Override
        public ChallengeData[] newArray(int size) {
            return new ChallengeData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(vid);
        dest.writeString(uuid);
        dest.writeString(collectorUrl);
        dest.writeString(page);
        dest.writeString(action);
    }

    /**
     * XOR of all six field hashes, so swapping the values of two fields leaves the hash unchanged.
     */
    @Override
    public int hashCode() {
        return appId.hashCode() ^ vid.hashCode() ^ uuid.hashCode() ^ collectorUrl.hashCode() ^ page.hashCode() ^ action.hashCode();
    }
}
