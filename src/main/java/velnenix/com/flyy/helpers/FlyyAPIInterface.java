/*
 * Declares the server's endpoints as Retrofit methods, each relative to the base url that
 * FlyyAPIClient picks. Every method returns a Call that the caller either enqueues or executes.
 * @Body objects go out as JSON through Gson, @FormUrlEncoded methods send form fields, @Path
 * values fill url segments and @Query values are appended to the url.
 */
package velnenix.com.flyy.helpers;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import velnenix.com.flyy.model.FlyyAcceptTNCResponse;
import velnenix.com.flyy.model.FlyyAppInfoData;
import velnenix.com.flyy.model.FlyyCheckInDetailsData;
import velnenix.com.flyy.model.FlyyEvent;
import velnenix.com.flyy.model.FlyyOfferDetail;
import velnenix.com.flyy.model.FlyyOfferResponse;
import velnenix.com.flyy.model.FlyyReferralDetails;
import velnenix.com.flyy.model.FlyyReferralsData;
import velnenix.com.flyy.model.FlyyScratchReward;
import velnenix.com.flyy.model.FlyySetUserId;
import velnenix.com.flyy.model.FlyySpinWheel;
import velnenix.com.flyy.model.FlyyUserOffersResponse;
import velnenix.com.flyy.model.FlyyUserTracker;
import velnenix.com.flyy.model.LoginFlyyUser;
import velnenix.com.flyy.model.raffle.FlyyRaffleHistoryListData;
import velnenix.com.flyy.model.raffle.FlyyRaffleLeaderBoardData;
import velnenix.com.flyy.model.scratch.UserStampsResponse;
import velnenix.com.flyy.views.leaderboardhistory.FlyyLeaderBoardHistory;
import velnenix.com.flyy.views.leaderboardhistory.FlyyLeaderBoardHistoryDetailsData;

/**
 * The server's calls; the user, partner token and app package travel in the headers that
 * FlyyAPIClient adds.
 */
public interface FlyyAPIInterface {

    /**
     * Sends the FlyySetUserId as a JSON body and reads the answer back into the same type.
     */
    @POST("user/set")
    Call<FlyySetUserId> setUserId(@Body FlyySetUserId flyySetUserId);

    @POST("user/login")
    Call<LoginFlyyUser> loginUser(@Body LoginFlyyUser loginFlyyUser);

    @POST("events")
    Call<FlyyEvent> sendExtraEvent(@Body FlyyEvent event);

    @POST("track")
    Call<FlyyUserTracker> trackSession(@Body FlyyUserTracker flyyUserTracker);

    /**
     * Takes no parameters; the user comes only from the ext-uid header, so the answer depends on
     * the stored user.
     */
    @GET("app/info")
    Call<FlyyAppInfoData> getAppInfo();

    /**
     * A null extra is left out of the form body by Retrofit rather than sent as an empty field.
     */
    @FormUrlEncoded
    @POST("notifications/status")
    Call<Void> sendNotificationStatus(@Field("notification_id") int notificationId, @Field("offer_id") int offerId,
                                      @Field("status") String status, @Field("extra") String extra);

    /**
     * A null token is likewise left out of the form.
     */
    @FormUrlEncoded
    @POST("user/device-token")
    Call<Void> sendDeviceToken(@Field("token") String token);

    /**
     * A null tags value is left out of the url, so the query string is dropped.
     */
    @GET("offers")
    Call<FlyyOfferResponse> fetchOffers(@Query("tags") String tags);

    /**
     * offerId is an Integer here, so a null value makes Retrofit throw when it builds the request.
     */
    @GET("offers/{offer_id}")
    Call<FlyyOfferDetail> fetchOfferDetail(@Path("offer_id") Integer offerId);

    @GET("challenges/{offer_id}")
    Call<FlyyOfferDetail> getChallengeDetails(@Path("offer_id") Integer offerId);

    /**
     * The offer id is sent in the path only; the POST has no body.
     */
    @POST("offers/{offer_id}/accept-tnc")
    Call<FlyyAcceptTNCResponse> acceptTnc(@Path("offer_id") int offerId);

    @GET("offers/{offer_id}/referral")
    Call<FlyyReferralDetails> fetchReferralDetails(@Path("offer_id") int offerId);

    @GET("offers/{offer_id}/referrals")
    Call<FlyyReferralsData> fetchReferrals(@Path("offer_id") int offerId);

    /**
     * The wheel id is substituted into the path as a number.
     */
    @GET("spin-wheels/{id}")
    Call<FlyySpinWheel> fetchSpinWheel(@Path("id") int id);

    @GET("checkin")
    Call<FlyyCheckInDetailsData> fetchCheckInDetails();

    /**
     * Checks in for the given offer and reads back the same details type that fetchCheckInDetails
     * returns.
     */
    @POST("checkin/{offer_id}")
    Call<FlyyCheckInDetailsData> checkin(@Path("offer_id") int offerId);

    @GET("stamps")
    Call<UserStampsResponse> fetchUserStamps(@Query("campaign_id") int campaignId);

    /**
     * Uses the same campaign_id query and answer type as fetchUserStamps, with the count path
     * instead.
     */
    @GET("stamps/count")
    Call<UserStampsResponse> fetchStampsCount(@Query("campaign_id") int campaignId);

    /**
     * Sent as pending=true or pending=false.
     */
    @GET("scratch-cards")
    Call<FlyyUserOffersResponse> fetchScratchCards(@Query("pending") boolean pendingOnly);

    /**
     * The ref is URL-encoded into the path segment before the POST goes out.
     */
    @POST("scratch-cards/{ref}/scratch")
    Call<FlyyScratchReward> scratchCard(@Path("ref") String ref);

    /**
     * Paging is by the page query number.
     */
    @GET("raffles/history")
    Call<FlyyRaffleHistoryListData> fetchRaffleHistory(@Query("page") int page);

    @GET("raffles/{raffle_id}/leaderboard")
    Call<FlyyRaffleLeaderBoardData> fetchRaffleLeaderBoard(@Path("raffle_id") int raffleId);

    @GET("leaderboards/history")
    Call<FlyyLeaderBoardHistory> getLeaderBoardHistory(@Query("page") int page);

    /**
     * Combines a path id with a page query; both are required ints.
     */
    @GET("leaderboards/history/{game_id}")
    Call<FlyyLeaderBoardHistoryDetailsData> fetchLeaderboardHistoryDetails(@Path("game_id") int gameId, @Query("page") int page);
}
