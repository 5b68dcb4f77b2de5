/*
 * Declares the server endpoints as Retrofit methods; each returns an unstarted Call of
 * ApiResponse, which callers wrap in ApiCall and start. Almost every request carries the session
 * token as a token header; only getToken omits it. Parameters marked @Field become form-encoded
 * body fields, so those methods carry @FormUrlEncoded, which Retrofit requires to have at least
 * one field. @Path values fill the braces in the relative URL, which is resolved against the base
 * URL set in ApiClient.
 */
package network.api;

import retrofit2.Call;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;

public interface ApiService {

    /**
     * gender and birthDate are boxed, so callers can pass null, and Retrofit then leaves that
     * field out of the form.
     */
    @FormUrlEncoded
    @POST("auth/user/edit")
    Call<ApiResponse> editUser(@Header("token") String token, @Field("name") String name, @Field("email") String email,
                              @Field("mobile") String mobile, @Field("gender") Integer gender, @Field("birthDate") Long birthDate);

    /**
     * Sends only the verification code; the token header identifies whose mobile number changes.
     */
    @FormUrlEncoded
    @POST("auth/mobile/verify")
    Call<ApiResponse> changePhone(@Header("token") String token, @Field("code") String code);

    /**
     * The only endpoint without a token header; its path ends in token/new, which
     * ApiCall.isTokenUrl detects so the reply is decrypted with the bare key.
     */
    @POST("auth/token/new")
    @FormUrlEncoded
    Call<ApiResponse> getToken(
            @Field("manufacturer") String manufacturer,
            @Field("model") String model,
            @Field("versionOs") String versionOs,
            @Field("versionApp") String versionApp,
            @Field("storeName") String storeName,
            @Field("uniqueId") String uniqueId,
            @Field("installCode") String installCode
    );

    /**
     * Registers the tokenCloud value against the current session token.
     */
    @POST("auth/token/cloud")
    @FormUrlEncoded
    Call<ApiResponse> sendFCMToken(
            @Header("token") String token,
            @Field("tokenCloud") String tokenCloud
    );

    @POST("auth/validate")
    @FormUrlEncoded
    Call<ApiResponse> validateUser(
            @Header("token") String token,
            @Field("code") String code
    );

    /**
     * refCode is a plain String field; passing null omits it from the form.
     */
    @POST("auth/register")
    @FormUrlEncoded
    Call<ApiResponse> signUpUser(
            @Header("token") String token,
            @Field("name") String name,
            @Field("email") String email,
            @Field("pass") String pass,
            @Field("refCode") String refCode
    );

    @POST("auth/forget")
    @FormUrlEncoded
    Call<ApiResponse> forgetPass(@Header("token") String token,
                                @Field("mobile") String mobile
    );

    /**
     * Carries the mobile number and code together with the new pass in one form.
     */
    @POST("auth/forget/new-pass")
    @FormUrlEncoded
    Call<ApiResponse> newPass(
            @Header("token") String token,
            @Field("mobile") String mobile,
            @Field("code") String code,
            @Field("pass") String pass
    );

    @POST("auth/login")
    @FormUrlEncoded
    Call<ApiResponse> login(
            @Header("token") String token,
            @Field("mobile") String mobile,
            @Field("pass") String pass
    );

    /**
     * Has no fields, so it is not form-encoded and sends only the token header.
     */
    @POST("auth/logout")
    Call<ApiResponse> logout(
            @Header("token") String token
    );

    @POST("auth/validation/new")
    @FormUrlEncoded
    Call<ApiResponse> getNewCode(
            @Header("token") String token,
            @Field("mobile") String mobile
    );

    @POST("auth/check/register")
    @FormUrlEncoded
    Call<ApiResponse> register(
            @Header("token") String token,
            @Field("mobile") String mobile
    );

    @POST("about")
    Call<ApiResponse> getAbout(
            @Header("token") String token
    );

    @POST("v2/global/views")
    Call<ApiResponse> getGlobalViews(
            @Header("token") String token
    );

    /**
     * Retrofit fills {id} from the id argument, e.g. id 7 and page 2 post page=2 to
     * v2/global/view/7; a null id makes Retrofit throw while building the request.
     */
    @POST("v2/global/view/{id}")
    @FormUrlEncoded
    Call<ApiResponse> getGlobalView(
            @Header("token") String token,
            @Path("id") Integer id,
            @Field("page") Integer page
    );

    @POST("library/views")
    Call<ApiResponse> getLibraryViews(
            @Header("token") String token
    );

    /**
     * Follows the same id-plus-page pattern as getGlobalView, under the library path.
     */
    @POST("library/view/{id}")
    @FormUrlEncoded
    Call<ApiResponse> getLibraryView(
            @Header("token") String token,
            @Path("id") Integer id,
            @Field("page") Integer page
    );

    @POST("order/check-gift")
    @FormUrlEncoded
    Call<ApiResponse> checkGift(
            @Header("token") String token,
            @Field("orderId") Integer orderId
    );

    @POST("gift-card")
    @FormUrlEncoded
    Call<ApiResponse> getGift(
            @Header("token") String token,
            @Field("code") String code
    );

    /**
     * discountCode may be null, in which case Retrofit drops it and only mediaId is sent.
     */
    @POST("order/new")
    @FormUrlEncoded
    Call<ApiResponse> newOrder(
            @Header("token") String token,
            @Field("mediaId") Integer mediaId,
            @Field("discountCode") String discountCode
    );

    /**
     * Unlike newOrder and checkCredit, mediaId travels in the path here, and only the discount
     * code is a form field.
     */
    @POST("order/{mediaId}/check-discount")
    @FormUrlEncoded
    Call<ApiResponse> getDiscount(
            @Header("token") String token,
            @Path("mediaId") Integer mediaId,
            @Field("discountCode") String discountCode
    );

    /**
     * Combines the recipient mobile with the media and an optional discount code in one order
     * form.
     */
    @POST("order/gift")
    @FormUrlEncoded
    Call<ApiResponse> sendGift(
            @Header("token") String token,
            @Field("mobile") String mobile,
            @Field("mediaId") Integer mediaId,
            @Field("discountCode") String discountCode
    );

    @POST("order/postal/new")
    @FormUrlEncoded
    Call<ApiResponse> newPostalOrder(
            @Header("token") String token,
            @Field("mediaId") Integer mediaId,
            @Field("address") String address,
            @Field("zipCode") String zipCode,
            @Field("phone") String phone,
            @Field("comment") String comment
    );

    /**
     * The media id is part of the path, while the recipient mobile goes in the form.
     */
    @POST("media/{id}/gift-suggestion")
    @FormUrlEncoded
    Call<ApiResponse> getGiftSuggestion(
            @Header("token") String token,
            @Path("id") Integer id,
            @Field("mobile") String mobile
    );

    /**
     * Paged like the view endpoints: the id goes in the path and page in the form.
     */
    @POST("v2/media/{id}/similar")
    @FormUrlEncoded
    Call<ApiResponse> getSimilarMedia(
            @Header("token") String token, @Path("id") Integer id, @Field("page") Integer page
    );

    @POST("media/{id}")
    Call<ApiResponse> getMediaDetails(
            @Header("token") String token, @Path("id") Integer id
    );

    /**
     * The media id goes in the path and the rate in the form.
     */
    @FormUrlEncoded
    @POST("media/{id}/rating")
    Call<ApiResponse> rateMedia(
            @Header("token") String token,
            @Path("id") Integer id,
            @Field("rate") Integer rate
    );

    /**
     * Comments are listed by mediaId and page, both sent as form fields rather than in the path.
     */
    @FormUrlEncoded
    @POST("comments")
    Call<ApiResponse> getComments(
            @Header("token") String token,
            @Field("mediaId") Integer mediaId,
            @Field("page") Integer page
    );

    @POST("media/bundle/{id}")
    Call<ApiResponse> getBundleDetails(
            @Header("token") String token,
            @Path("id") Integer id
    );

    @POST("v2/media/{id}/chapters")
    Call<ApiResponse> getChapters(
            @Header("token") String token,
            @Path("id") Integer id
    );

    @POST("media/bundle/{id}/chapters")
    Call<ApiResponse> getBundleChapters(
            @Header("token") String token,
            @Path("id") Integer id
    );

    @FormUrlEncoded
    @POST("comment/new")
    Call<ApiResponse> newComment(@Header("token") String token,
                                @Field("mediaId") Integer mediaId,
                                @Field("rating") Integer rating,
                                @Field("title") String title,
                                @Field("message") String message
    );

    /**
     * Uses HTTP DELETE with the comment id in the path and no body.
     */
    @DELETE("comment/{id}")
    Call<ApiResponse> deleteComment(@Header("token") String token,
                                   @Path("id") Integer id
    );

    @FormUrlEncoded
    @POST("comment/{id}/edit")
    Call<ApiResponse> editComment(@Header("token") String token,
                                 @Path("id") Integer id,
                                 @Field("rating") Integer rating,
                                 @Field("title") String title,
                                 @Field("message") String message
    );

    @POST("comment/{id}/like")
    Call<ApiResponse> likeComment(@Header("token") String token,
                                 @Path("id") Integer id
    );

    @POST("comment/{id}/dislike")
    Call<ApiResponse> dislikeComment(@Header("token") String token,
                                    @Path("id") Integer id
    );

    /**
     * The path id is the parent comment, while mediaId and message travel as form fields.
     */
    @FormUrlEncoded
    @POST("comment/{id}/reply")
    Call<ApiResponse> newReply(@Header("token") String token,
                              @Field("mediaId") Integer mediaId,
                              @Path("id") Integer commentId,
                              @Field("message") String message
    );

    @POST("comment/{id}/replies")
    Call<ApiResponse> getReplies(@Header("token") String token,
                                @Path("id") Integer id
    );

    /**
     * The path id here is the reply being edited, not the media.
     */
    @FormUrlEncoded
    @POST("comment/{id}/reply/edit")
    Call<ApiResponse> editReply(@Header("token") String token,
                               @Path("id") Integer id,
                               @Field("message") String message
    );

    /**
     * Removal uses DELETE with the id in the path, while addFavorite posts the same id as a form
     * field.
     */
    @DELETE("favorite/{mediaId}")
    Call<ApiResponse> deleteFavorite(@Header("token") String token,
                                    @Path("mediaId") Integer mediaId
    );

    @FormUrlEncoded
    @POST("favorite")
    Call<ApiResponse> addFavorite(@Header("token") String token,
                                 @Field("mediaId") Integer mediaId
    );

    /**
     * Every filter is boxed so that unused ones can be null; Retrofit omits null fields, so only
     * the filters that are set reach the server, and page selects the result page.
     */
    @FormUrlEncoded
    @POST("v2/search")
    Call<ApiResponse> search(@Header("token") String token,
                            @Field("term") String term,
                            @Field("minDuration") Integer minDuration,
                            @Field("maxDuration") Integer maxDuration,
                            @Field("minTs") Long minTs,
                            @Field("maxTs") Long maxTs,
                            @Field("free") Integer free,
                            @Field("categoryId") Integer categoryId,
                            @Field("label") String label,
                            @Field("typeId") Integer typeId,
                            @Field("genreId") Integer genreId,
                            @Field("languageId") Integer languageId,
                            @Field("authorId") Integer authorId,
                            @Field("translatorId") Integer translatorId,
                            @Field("narratorId") Integer narratorId,
                            @Field("publisherTextId") Integer publisherTextId,
                            @Field("publisherAudioId") Integer publisherAudioId,
                            @Field("bought") Boolean bought,
                            @Field("mediaId") String mediaId,
                            @Field("order") String order,
                            @Field("page") Integer page
    );

    /**
     * bookmarks and removeIds are single strings, so callers must serialize their lists before
     * calling.
     */
    @FormUrlEncoded
    @POST("bookmarks")
    Call<ApiResponse> syncBookmarks(@Header("token") String token,
                                   @Field("bookmarks") String bookmarks,
                                   @Field("removeIds") String removeIds
    );

    @FormUrlEncoded
    @POST("ebookmarks")
    Call<ApiResponse> syncEBookmarks(@Header("token") String token,
                                    @Field("ebookmarks") String ebookmarks,
                                    @Field("removeIds") String removeIds
    );

    @POST("iap-amount")
    Call<ApiResponse> getIapAmounts(
            @Header("token") String token
    );

    /**
     * Forwards the purchase token, product id and developer payload of a store purchase, together
     * with the store name.
     */
    @FormUrlEncoded
    @POST("iap-result-android")
    Call<ApiResponse> sendIapResult(
            @Header("token") String token,
            @Field("storeName") String storeName,
            @Field("purchaseToken") String purchaseToken,
            @Field("productId") String productId,
            @Field("developerPayload") String developerPayload
    );

    @FormUrlEncoded
    @POST("buy/credit")
    Call<ApiResponse> incCredit(
            @Header("token") String token,
            @Field("amount") Integer amount,
            @Field("type") Integer type
    );

    @FormUrlEncoded
    @POST("user-credit/check")
    Call<ApiResponse> checkCredit(
            @Header("token") String token,
            @Field("mediaId") Integer mediaId,
            @Field("discountCode") String discountCode
    );

    /**
     * Checks credit for a subscription item by subItemId, the same id buySubscription takes.
     */
    @FormUrlEncoded
    @POST("v2/user-credit/check-subscription")
    Call<ApiResponse> checkSubCredit(
            @Header("token") String token,
            @Field("subItemId") Integer subItemId
    );

    @POST("v2/subscription")
    Call<ApiResponse> getSubscription(
            @Header("token") String token
    );

    @FormUrlEncoded
    @POST("v2/order/subscription")
    Call<ApiResponse> buySubscription(
            @Header("token") String token,
            @Field("subItemId") Integer subItemId
    );

    /**
     * langId and currency are also sent to getLabels, so both requests should use the same values.
     */
    @FormUrlEncoded
    @POST("v2/initial-data")
    Call<ApiResponse> getInitialData(
            @Header("token") String token,
            @Field("app") String app,
            @Field("langId") Integer langId,
            @Field("currency") Integer currency
    );

    @FormUrlEncoded
    @POST("translator/label")
    Call<ApiResponse> getLabels(
            @Header("token") String token,
            @Field("langId") Integer langId,
            @Field("currency") Integer currency
    );

    @FormUrlEncoded
    @POST("settings")
    Call<ApiResponse> getSettingInfo(
            @Header("token") String token,
            @Field("appUsage") String appUsage,
            @Field("chapterUsage") String chapterUsage
    );

    @POST("ticket/questions")
    Call<ApiResponse> getQuestions(
            @Header("token") String token
    );

    @POST("ticket/categories")
    Call<ApiResponse> getTicketSubs(
            @Header("token") String token
    );

    @FormUrlEncoded
    @POST("ticket/new")
    Call<ApiResponse> newTicket(
            @Header("token") String token,
            @Field("message") String message,
            @Field("ticketCategoryId") Integer ticketCategoryId
    );

    @POST("orders")
    Call<ApiResponse> getOrders(
            @Header("token") String token
    );
}
