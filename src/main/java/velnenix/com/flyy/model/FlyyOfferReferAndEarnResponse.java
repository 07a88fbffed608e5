/*
 * Models a refer-and-earn offer read from JSON: details text, button text, image and currency icon
 * URLs, a currency label, links to terms and FAQs, and the list of events that earn rewards. It
 * sits under the offer key of FlyyOffersReferAndEarnResponse, and every accessor passes values
 * through with no checks.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyOfferReferAndEarnResponse {

    @SerializedName("details")
    String details;

    @SerializedName("currency_icon_url")
    String currencyIconUrl;

    /**
     * An absent id key leaves 0, which reads the same as a real id of 0.
     */
    @SerializedName("id")
    int id;

    /**
     * Both links are kept as the strings received; nothing here checks that they are URLs.
     */
    @SerializedName("tnc_link")
    String tncLink;

    @SerializedName("faqs_link")
    String faqsLink;

    /**
     * Each element of the offer_events array becomes a FlyyOfferEventsResponse; a missing key
     * leaves this list null, not empty.
     */
    @SerializedName("offer_events")
    List<FlyyOfferEventsResponse> offerEvents;

    @SerializedName("currency_label")
    String currencyLabel;

    @SerializedName("button_text")
    String buttonText;

    @SerializedName("image_url")
    String imageUrl;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDetails() {
        return details;
    }

    public void setTncLink(String tncLink) {
        this.tncLink = tncLink;
    }

    public String getTncLink() {
        return tncLink;
    }

    public void setFaqsLink(String faqsLink) {
        this.faqsLink = faqsLink;
    }

    public String getFaqsLink() {
        return faqsLink;
    }

    public void setCurrencyLabel(String currencyLabel) {
        this.currencyLabel = currencyLabel;
    }

    public String getCurrencyLabel() {
        return currencyLabel;
    }

    public void setCurrencyIconUrl(String currencyIconUrl) {
        this.currencyIconUrl = currencyIconUrl;
    }

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setOfferEvents(List<FlyyOfferEventsResponse> offerEvents) {
        this.offerEvents = offerEvents;
    }

    public List<FlyyOfferEventsResponse> getOfferEvents() {
        return offerEvents;
    }
}
