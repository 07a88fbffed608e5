/*
 * Referrer section of the fetch response, holding three strings read from the ext_uid, extra_data
 * and name keys. The SerializedName value, not the field name, decides which key fills each field.
 * A missing key leaves its field null.
 */
package velnenix.com.flyy.model.externals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyReferrerDetails {
    @Expose
    @SerializedName("ext_uid")
    String extReferrerId;
    @Expose
    @SerializedName("extra_data")
    String extraReferrerData;
    @Expose
    @SerializedName("name")
    String referrerName;

    public String getReferrerName() {
        return referrerName;
    }

    public String getExtReferrerId() {
        return extReferrerId;
    }

    public String getExtraReferrerData() {
        return extraReferrerData;
    }
}
