package network.api;

import lh.b_2;

import oh.i_2;
import oh.o_2;
import oh.s_2;

public interface ApiService {

    @oh.e_2
    @o_2("auth/user/edit")
    b_2<ApiResponse> editUser(@i_2("token") String token, @oh.c_2("name") String name, @oh.c_2("email") String email,
                              @oh.c_2("mobile") String mobile, @oh.c_2("gender") Integer gender, @oh.c_2("birthDate") Long birthDate);

    @oh.e_2
    @o_2("auth/mobile/verify")
    b_2<ApiResponse> changePhone(@i_2("token") String token, @oh.c_2("code") String code);

    @o_2("auth/token/new")
    @oh.e_2
    b_2<ApiResponse> getToken(
            @oh.c_2("manufacturer") String manufacturer,
            @oh.c_2("model") String model,
            @oh.c_2("versionOs") String versionOs,
            @oh.c_2("versionApp") String versionApp,
            @oh.c_2("storeName") String storeName,
            @oh.c_2("uniqueId") String uniqueId,
            @oh.c_2("installCode") String installCode
    );

    @o_2("auth/token/cloud")
    @oh.e_2
    b_2<ApiResponse> sendFCMToken(
            @i_2("token") String token,
            @oh.c_2("tokenCloud") String tokenCloud
    );

    @o_2("auth/validate")
    @oh.e_2
    b_2<ApiResponse> validateUser(
            @i_2("token") String token,
            @oh.c_2("code") String code
    );

    @o_2("auth/register")
    @oh.e_2
    b_2<ApiResponse> signUpUser(
            @i_2("token") String token,
            @oh.c_2("name") String name,
            @oh.c_2("email") String email,
            @oh.c_2("pass") String pass,
            @oh.c_2("refCode") String refCode
    );

    @o_2("auth/forget")
    @oh.e_2
    b_2<ApiResponse> forgetPass(@i_2("token") String token,
                                @oh.c_2("mobile") String mobile
    );

    @o_2("auth/forget/new-pass")
    @oh.e_2
    b_2<ApiResponse> newPass(
            @i_2("token") String token,
            @oh.c_2("mobile") String mobile,
            @oh.c_2("code") String code,
            @oh.c_2("pass") String pass
    );

    @o_2("auth/login")
    @oh.e_2
    b_2<ApiResponse> login(
            @i_2("token") String token,
            @oh.c_2("mobile") String mobile,
            @oh.c_2("pass") String pass
    );

    @o_2("auth/logout")
    b_2<ApiResponse> logout(
            @i_2("token") String token
    );

    @o_2("auth/validation/new")
    @oh.e_2
    b_2<ApiResponse> getNewCode(
            @i_2("token") String token,
            @oh.c_2("mobile") String mobile
    );

    @o_2("auth/check/register")
    @oh.e_2
    b_2<ApiResponse> register(
            @i_2("token") String token,
            @oh.c_2("mobile") String mobile
    );

    @o_2("about")
    b_2<ApiResponse> getAbout(
            @i_2("token") String token
    );

    @o_2("v2/global/views")
    b_2<ApiResponse> getGlobalViews(
            @i_2("token") String token
    );

    @o_2("v2/global/view/{id}")
    @oh.e_2
    b_2<ApiResponse> getGlobalView(
            @i_2("token") String token,
            @s_2("id") Integer id,
            @oh.c_2("page") Integer page
    );

    @o_2("library/views")
    b_2<ApiResponse> getLibraryViews(
            @i_2("token") String token
    );

    @o_2("library/view/{id}")
    @oh.e_2
    b_2<ApiResponse> getLibraryView(
            @i_2("token") String token,
            @s_2("id") Integer id,
            @oh.c_2("page") Integer page
    );

    @o_2("order/check-gift")
    @oh.e_2
    b_2<ApiResponse> checkGift(
            @i_2("token") String token,
            @oh.c_2("orderId") Integer orderId
    );

    @o_2("gift-card")
    @oh.e_2
    b_2<ApiResponse> getGift(
            @i_2("token") String token,
            @oh.c_2("code") String code
    );

    @o_2("order/new")
    @oh.e_2
    b_2<ApiResponse> newOrder(
            @i_2("token") String token,
            @oh.c_2("mediaId") Integer mediaId,
            @oh.c_2("discountCode") String discountCode
    );

    @o_2("order/{mediaId}/check-discount")
    @oh.e_2
    b_2<ApiResponse> getDiscount(
            @i_2("token") String token,
            @s_2("mediaId") Integer mediaId,
            @oh.c_2("discountCode") String discountCode
    );

    @o_2("order/gift")
    @oh.e_2
    b_2<ApiResponse> sendGift(
            @i_2("token") String token,
            @oh.c_2("mobile") String mobile,
            @oh.c_2("mediaId") Integer mediaId,
            @oh.c_2("discountCode") String discountCode
    );

    @o_2("order/postal/new")
    @oh.e_2
    b_2<ApiResponse> newPostalOrder(
            @i_2("token") String token,
            @oh.c_2("mediaId") Integer mediaId,
            @oh.c_2("address") String address,
            @oh.c_2("zipCode") String zipCode,
            @oh.c_2("phone") String phone,
            @oh.c_2("comment") String comment
    );

    @o_2("media/{id}/gift-suggestion")
    @oh.e_2
    b_2<ApiResponse> getGiftSuggestion(
            @i_2("token") String token,
            @s_2("id") Integer id,
            @oh.c_2("mobile") String mobile
    );

    @o_2("v2/media/{id}/similar")
    @oh.e_2
    b_2<ApiResponse> getSimilarMedia(
            @i_2("token") String token, @s_2("id") Integer id, @oh.c_2("page") Integer page
    );

    @o_2("media/{id}")
    b_2<ApiResponse> getMediaDetails(
            @i_2("token") String token, @s_2("id") Integer id
    );

    @oh.e_2
    @o_2("media/{id}/rating")
    b_2<ApiResponse> rateMedia(
            @i_2("token") String token,
            @s_2("id") Integer id,
            @oh.c_2("rate") Integer rate
    );

    @oh.e_2
    @o_2("comments")
    b_2<ApiResponse> getComments(
            @i_2("token") String token,
            @oh.c_2("mediaId") Integer mediaId,
            @oh.c_2("page") Integer page
    );

    @o_2("media/bundle/{id}")
    b_2<ApiResponse> getBundleDetails(
            @i_2("token") String token,
            @s_2("id") Integer id
    );

    @o_2("v2/media/{id}/chapters")
    b_2<ApiResponse> getChapters(
            @i_2("token") String token,
            @s_2("id") Integer id
    );

    @o_2("media/bundle/{id}/chapters")
    b_2<ApiResponse> getBundleChapters(
            @i_2("token") String token,
            @s_2("id") Integer id
    );

    @oh.e_2
    @o_2("comment/new")
    b_2<ApiResponse> newComment(@i_2("token") String token,
                                @oh.c_2("mediaId") Integer mediaId,
                                @oh.c_2("rating") Integer rating,
                                @oh.c_2("title") String title,
                                @oh.c_2("message") String message
    );

    @oh.b_2("comment/{id}")
    b_2<ApiResponse> deleteComment(@i_2("token") String token,
                                   @s_2("id") Integer id
    );

    @oh.e_2
    @o_2("comment/{id}/edit")
    b_2<ApiResponse> editComment(@i_2("token") String token,
                                 @s_2("id") Integer id,
                                 @oh.c_2("rating") Integer rating,
                                 @oh.c_2("title") String title,
                                 @oh.c_2("message") String message
    );

    @o_2("comment/{id}/like")
    b_2<ApiResponse> likeComment(@i_2("token") String token,
                                 @s_2("id") Integer id
    );

    @o_2("comment/{id}/dislike")
    b_2<ApiResponse> dislikeComment(@i_2("token") String token,
                                    @s_2("id") Integer id
    );

    @oh.e_2
    @o_2("comment/{id}/reply")
    b_2<ApiResponse> newReply(@i_2("token") String token,
                              @oh.c_2("mediaId") Integer mediaId,
                              @s_2("id") Integer commentId,
                              @oh.c_2("message") String message
    );

    @o_2("comment/{id}/replies")
    b_2<ApiResponse> getReplies(@i_2("token") String token,
                                @s_2("id") Integer id
    );

    @oh.e_2
    @o_2("comment/{id}/reply/edit")
    b_2<ApiResponse> editReply(@i_2("token") String token,
                               @s_2("id") Integer id,
                               @oh.c_2("message") String message
    );

    @oh.b_2("favorite/{mediaId}")
    b_2<ApiResponse> deleteFavorite(@i_2("token") String token,
                                    @s_2("mediaId") Integer mediaId
    );

    @oh.e_2
    @o_2("favorite")
    b_2<ApiResponse> addFavorite(@i_2("token") String token,
                                 @oh.c_2("mediaId") Integer mediaId
    );

    @oh.e_2
    @o_2("v2/search")
    b_2<ApiResponse> search(@i_2("token") String token,
                            @oh.c_2("term") String term,
                            @oh.c_2("minDuration") Integer minDuration,
                            @oh.c_2("maxDuration") Integer maxDuration,
                            @oh.c_2("minTs") Long minTs,
                            @oh.c_2("maxTs") Long maxTs,
                            @oh.c_2("free") Integer free,
                            @oh.c_2("categoryId") Integer categoryId,
                            @oh.c_2("label") String label,
                            @oh.c_2("typeId") Integer typeId,
                            @oh.c_2("genreId") Integer genreId,
                            @oh.c_2("languageId") Integer languageId,
                            @oh.c_2("authorId") Integer authorId,
                            @oh.c_2("translatorId") Integer translatorId,
                            @oh.c_2("narratorId") Integer narratorId,
                            @oh.c_2("publisherTextId") Integer publisherTextId,
                            @oh.c_2("publisherAudioId") Integer publisherAudioId,
                            @oh.c_2("bought") Boolean bought,
                            @oh.c_2("mediaId") String mediaId,
                            @oh.c_2("order") String order,
                            @oh.c_2("page") Integer page
    );

    @oh.e_2
    @o_2("bookmarks")
    b_2<ApiResponse> syncBookmarks(@i_2("token") String token,
                                   @oh.c_2("bookmarks") String bookmarks,
                                   @oh.c_2("removeIds") String removeIds
    );

    @oh.e_2
    @o_2("ebookmarks")
    b_2<ApiResponse> syncEBookmarks(@i_2("token") String token,
                                    @oh.c_2("ebookmarks") String ebookmarks,
                                    @oh.c_2("removeIds") String removeIds
    );

    @o_2("iap-amount")
    b_2<ApiResponse> getIapAmounts(
            @i_2("token") String token
    );

    @oh.e_2
    @o_2("iap-result-android")
    b_2<ApiResponse> sendIapResult(
            @i_2("token") String token,
            @oh.c_2("storeName") String storeName,
            @oh.c_2("purchaseToken") String purchaseToken,
            @oh.c_2("productId") String productId,
            @oh.c_2("developerPayload") String developerPayload
    );

    @oh.e_2
    @o_2("buy/credit")
    b_2<ApiResponse> incCredit(
            @i_2("token") String token,
            @oh.c_2("amount") Integer amount,
            @oh.c_2("type") Integer type
    );

    @oh.e_2
    @o_2("user-credit/check")
    b_2<ApiResponse> checkCredit(
            @i_2("token") String token,
            @oh.c_2("mediaId") Integer mediaId,
            @oh.c_2("discountCode") String discountCode
    );

    @oh.e_2
    @o_2("v2/user-credit/check-subscription")
    b_2<ApiResponse> checkSubCredit(
            @i_2("token") String token,
            @oh.c_2("subItemId") Integer subItemId
    );

    @o_2("v2/subscription")
    b_2<ApiResponse> getSubscription(
            @i_2("token") String token
    );

    @oh.e_2
    @o_2("v2/order/subscription")
    b_2<ApiResponse> buySubscription(
            @i_2("token") String token,
            @oh.c_2("subItemId") Integer subItemId
    );

    @oh.e_2
    @o_2("v2/initial-data")
    b_2<ApiResponse> getInitialData(
            @i_2("token") String token,
            @oh.c_2("app") String app,
            @oh.c_2("langId") Integer langId,
            @oh.c_2("currency") Integer currency
    );

    @oh.e_2
    @o_2("translator/label")
    b_2<ApiResponse> getLabels(
            @i_2("token") String token,
            @oh.c_2("langId") Integer langId,
            @oh.c_2("currency") Integer currency
    );

    @oh.e_2
    @o_2("settings")
    b_2<ApiResponse> getSettingInfo(
            @i_2("token") String token,
            @oh.c_2("appUsage") String appUsage,
            @oh.c_2("chapterUsage") String chapterUsage
    );

    @o_2("ticket/questions")
    b_2<ApiResponse> getQuestions(
            @i_2("token") String token
    );

    @o_2("ticket/categories")
    b_2<ApiResponse> getTicketSubs(
            @i_2("token") String token
    );

    @oh.e_2
    @o_2("ticket/new")
    b_2<ApiResponse> newTicket(
            @i_2("token") String token,
            @oh.c_2("message") String message,
            @oh.c_2("ticketCategoryId") Integer ticketCategoryId
    );

    @o_2("orders")
    b_2<ApiResponse> getOrders(
            @i_2("token") String token
    );
}
