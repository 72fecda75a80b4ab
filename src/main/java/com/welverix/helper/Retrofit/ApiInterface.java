/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface, from which a Retrofit
 * instance generates an implementation whose methods each build a Call for one relative path.
 * Every method except doApiRegister takes the X-Authorization header value as its first argument.
 * POST methods then send either form-encoded fields from a map or multipart parts, while GET
 * methods send only the header. Each reply is parsed into the declared model type by the converter
 * the Retrofit instance carries. No request goes out until the caller executes or enqueues the
 * returned Call.
 */
package com.welverix.helper.Retrofit;

import com.welverix.helper.AppVerison;
import com.welverix.model.AddCustomTokenModel;
import com.welverix.model.AnnouncementModel;
import com.welverix.model.AnnouncementViewData;
import com.welverix.model.BankUpdateModel;
import com.welverix.model.BankViewModel;
import com.welverix.model.CancelTradeModel;
import com.welverix.model.ChangePasswordModel;
import com.welverix.model.CheckValidLoginModel;
import com.welverix.model.CheckWithdrawETHModel;
import com.welverix.model.CheckWithdrawTokenModel;
import com.welverix.model.CreateTicketModel;
import com.welverix.model.DepositHistoryModel;
import com.welverix.model.EmailOtpVerifyModel;
import com.welverix.model.EthTransaction;
import com.welverix.model.EthWithdrawModel;
import com.welverix.model.ForgotPasswordModel;
import com.welverix.model.HomeModel;
import com.welverix.model.KycFormUpdateModel;
import com.welverix.model.KycImageUploadModel;
import com.welverix.model.KycViewModel;
import com.welverix.model.MontexWalletModel;
import com.welverix.model.PassPhraseModel;
import com.welverix.model.ProfileImageUploadModel;
import com.welverix.model.ProfileUpdateModel;
import com.welverix.model.ProfileViewModel;
import com.welverix.model.SendChatModel;
import com.welverix.model.SigninModel;
import com.welverix.model.SignupModel;
import com.welverix.model.TwoFactorModel;
import com.welverix.model.WalletDepositModel;
import com.welverix.model.WalletSubmitWithdrawModel;
import com.welverix.model.WalletTokenModel;
import com.welverix.model.WalletWithdrawModel;
import com.welverix.model.WithdrawHistoryModel;
import com.welverix.model.chat.ChatModel;
import com.welverix.model.insuretoken.CheckInsureTokenModel;
import com.welverix.model.insuretoken.CreateInsureTokenModel;
import com.welverix.model.insuretoken.InsureTokenHistoryModel;
import com.welverix.model.openorder.OpenOrderMainModel;
import com.welverix.model.pairList.CryptoPairModel;
import com.welverix.model.stockpairlist.CheckStockTrade;
import com.welverix.model.stockpairlist.StockTradePairModel;
import com.welverix.model.supportlist.SupportListExample;
import com.welverix.model.trade.CrtyptoBuyLimitUpdateModel;
import com.welverix.model.trade.CrtyptoSellLimitUpdateModel;
import com.welverix.model.trade.CryptoSellLimitCheck;
import com.welverix.model.trade.CryptoSellMarketCheck;
import com.welverix.model.trade.StockBuyLimitUpdateModel;
import com.welverix.model.trade.StockLimitCheck;
import com.welverix.model.trade.StockMarketCheck;
import com.welverix.model.trade.StockSellLimitUpdateModel;
import com.welverix.model.tradehistory.TradeHistoryModel;
import com.welverix.model.walletbalance.Example;
import com.welverix.model.walletbalance.OldWalletHistory;
import com.welverix.model.walletbalance.OldWalletToken;
import com.welverix.model.walletbalance.OldWithdrawToken;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Paths have no leading slash, so Retrofit appends them to the base URL's path rather than
 * replacing that path. A Call instance can run only once; clone() gives a fresh copy for a retry.
 */
public interface ApiInterface {

    /**
     * This is the one endpoint sent without the X-Authorization header. Every map entry becomes a
     * form field, and Retrofit rejects a null key or null value with IllegalArgumentException when
     * the request is built.
     */
    @FormUrlEncoded
    @POST("register")
    Call<SignupModel> doApiRegister(@FieldMap HashMap<String, Object> map);

    /**
     * This GET has no body. If the auth value is null, Retrofit leaves the header out rather than
     * sending it empty.
     */
    @GET("getLivePrice")
    Call<HomeModel> doApiGetLivePrice(@Header("X-Authorization") String auth);

    /**
     * Login form fields come entirely from the caller's map; no field names are fixed in this
     * interface.
     */
    @FormUrlEncoded
    @POST("login")
    Call<SigninModel> doApiLogin(@Header("X-Authorization") String auth,
                                     @FieldMap HashMap<String, Object> map);

    /**
     * Shares ForgotPasswordModel with the password/email endpoint further down, so one response
     * model serves both calls.
     */
    @FormUrlEncoded
    @POST("password/reset")
    Call<ForgotPasswordModel> doApiResetPassword(@Header("X-Authorization") String auth,
                                                      @FieldMap HashMap<String, Object> map);

    /**
     * By default, map values are sent as their string form, so numbers or booleans placed in the
     * map arrive at the server as text.
     */
    @FormUrlEncoded
    @POST("updatePassword")
    Call<ChangePasswordModel> doApiChangePassword(@Header("X-Authorization") String auth,
                                                       @FieldMap HashMap<String, Object> map);

    /**
     * The logout reply reuses CheckValidLoginModel, the same type the checkValidLogin endpoint
     * returns.
     */
    @FormUrlEncoded
    @POST("userLogout")
    Call<CheckValidLoginModel> doApiUserLogout(@Header("X-Authorization") String auth,
                                                    @FieldMap HashMap<String, Object> map);

    /**
     * Has the same request shape and reply type as logout; only the path differs, so swapping the
     * two by mistake still compiles.
     */
    @FormUrlEncoded
    @POST("checkValidLogin")
    Call<CheckValidLoginModel> doApiCheckValidLogin(@Header("X-Authorization") String auth,
                                                         @FieldMap HashMap<String, Object> map);

    /**
     * The reply is parsed as ProfileUpdateModel, which is separate from the ProfileViewModel
     * returned by the profile read calls.
     */
    @FormUrlEncoded
    @POST("profileupdate")
    Call<ProfileUpdateModel> doApiProfileUpdateDetails(@Header("X-Authorization") String auth,
                                                            @FieldMap HashMap<String, Object> map);

    /**
     * Returns ProfileViewModel, like personalDetails, so this reply can be read with the same code
     * as a profile fetch.
     */
    @FormUrlEncoded
    @POST("confirmEmailTwoFactor")
    Call<ProfileViewModel> confirmTwoFactor(@Header("X-Authorization") String auth,
                                                 @FieldMap HashMap<String, Object> map);

    /**
     * Profile data is read with POST, so the map travels in the form body instead of the query
     * string.
     */
    @FormUrlEncoded
    @POST("personalDetails")
    Call<ProfileViewModel> doApiGetProfileDetails(@Header("X-Authorization") String auth,
                                                       @FieldMap HashMap<String, Object> map);

    /**
     * Bank writes and reads use separate models: BankUpdateModel here and BankViewModel for the
     * BankDetails path below.
     */
    @FormUrlEncoded
    @POST("updateBank")
    Call<BankUpdateModel> doApiBankUpdateDetails(@Header("X-Authorization") String auth,
                                                      @FieldMap HashMap<String, Object> map);

    /**
     * Returns BankViewModel, and the request fields are whatever the caller puts in the map.
     */
    @FormUrlEncoded
    @POST("BankDetails")
    Call<BankViewModel> doApiGetBankDetails(@Header("X-Authorization") String auth,
                                                 @FieldMap HashMap<String, Object> map);


    /**
     * Sends only the KYC form fields; the three document images go separately through the
     * multipart endpoints below.
     */
    @FormUrlEncoded
    @POST("updateKycData")
    Call<KycFormUpdateModel> doApiKycFormUpdate(@Header("X-Authorization") String auth,
                                                     @FieldMap HashMap<String, Object> map);

    /**
     * Pairs with confirmEmailTwoFactor above, which returns ProfileViewModel instead of
     * TwoFactorModel.
     */
    @FormUrlEncoded
    @POST("EmailTwoFactor")
    Call<TwoFactorModel> enableTwoFactor(@Header("X-Authorization") String auth,
                                              @FieldMap HashMap<String, Object> map);

    /**
     * Because the path contains a kyc/ segment, it resolves one level below the base URL path,
     * like the password/ endpoints do.
     */
    @FormUrlEncoded
    @POST("kyc/kycDetails")
    Call<KycViewModel> doApiGetKycDetails(@Header("X-Authorization") String auth,
                                               @FieldMap HashMap<String, Object> map);

    /**
     * The reply is parsed as EmailOtpVerifyModel; the map carries whatever fields the caller sets.
     */
    @FormUrlEncoded
    @POST("otpverify")
    Call<EmailOtpVerifyModel> doApiEmailOtpVerify(@Header("X-Authorization") String auth,
                                                       @FieldMap HashMap<String, Object> map);

    @Multipart
    @POST("imageUpload")
    Call<ProfileImageUploadModel> doApiProfileImageUpload(@Header("X-Authorization") String auth,
                                                               @Part("id") RequestBody id,
                                                               @Part MultipartBody.Part image);

    /**
     * Uses the same part layout as the profile upload. The front, back and proof uploads differ
     * only in path, and all three parse into KycImageUploadModel.
     */
    @Multipart
    @POST("uploadFrontImage")
    Call<KycImageUploadModel> doApiFrontImageUpload(@Header("X-Authorization") String auth,
                                                         @Part("id") RequestBody id,
                                                         @Part MultipartBody.Part image);

    /**
     * The second of the three KYC image paths; the media type of the id part is whatever the
     * caller gave its RequestBody.
     */
    @Multipart
    @POST("uploadBackImage")
    Call<KycImageUploadModel> doApiBackImageUpload(@Header("X-Authorization") String auth,
                                                        @Part("id") RequestBody id,
                                                        @Part MultipartBody.Part image);

    /**
     * The third KYC image path, with the same KycImageUploadModel reply as the other two.
     */
    @Multipart
    @POST("uploadProofImage")
    Call<KycImageUploadModel> doApiProofImageUpload(@Header("X-Authorization") String auth,
                                                         @Part("id") RequestBody id,
                                                         @Part MultipartBody.Part image);


    /**
     * The reply is parsed as WalletDepositModel.
     */
    @FormUrlEncoded
    @POST("userDeposit")
    Call<WalletDepositModel> doApiGetWalletDeposit(@Header("X-Authorization") String auth,
                                                        @FieldMap HashMap<String, Object> map);

    /**
     * currencywithdraw and withdraw both parse into WalletWithdrawModel, so only the path decides
     * which server operation runs.
     */
    @FormUrlEncoded
    @POST("currencywithdraw")
    Call<WalletWithdrawModel> doApiGetWalletCurrecnyWithdraw(@Header("X-Authorization") String auth,
                                                                  @FieldMap HashMap<String, Object> map);

    /**
     * Has the same signature and reply type as the currency variant above.
     */
    @FormUrlEncoded
    @POST("withdraw")
    Call<WalletWithdrawModel> doApiGetWalletWithdraw(@Header("X-Authorization") String auth,
                                                          @FieldMap HashMap<String, Object> map);

    /**
     * The reply is parsed as PassPhraseModel; the map carries whatever fields the caller sets.
     */
    @FormUrlEncoded
    @POST("passphrase_check")
    Call<PassPhraseModel> checkPassPhrase(@Header("X-Authorization") String auth,
                                               @FieldMap HashMap<String, Object> map);

    /**
     * The balance reply uses the Example class from the walletbalance package.
     */
    @FormUrlEncoded
    @POST("userWallet")
    Call<Example> doApiGetWalletBalance(@Header("X-Authorization") String auth,
                                             @FieldMap HashMap<String, Object> map);

    /**
     * Chat data comes back as ChatModel from the chat subpackage, while sendMessage below replies
     * with SendChatModel.
     */
    @FormUrlEncoded
    @POST("chatView")
    Call<ChatModel> doChatList(@Header("X-Authorization") String auth,
                                    @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("sendMessage")
    Call<SendChatModel> doSendMessage(@Header("X-Authorization") String auth,
                                           @FieldMap HashMap<String, Object> map);

    /**
     * The reply is parsed as EthTransaction.
     */
    @FormUrlEncoded
    @POST("getWalletEthTransaction")
    Call<EthTransaction> doApiGetWalletEthTransaction(@Header("X-Authorization") String auth,
                                                           @FieldMap HashMap<String, Object> map);

    /**
     * This GET sends only the auth header and returns CryptoPairModel.
     */
    @GET("getTradePair")
    Call<CryptoPairModel> doApiGetTradePair(@Header("X-Authorization") String auth);

    /**
     * Returns StockTradePairModel from the stockpairlist package.
     */
    @GET("getStockPair")
    Call<StockTradePairModel> doApiGetStackPair(@Header("X-Authorization") String auth);

    /**
     * The crypto sell limit and sell market paths share CrtyptoSellLimitUpdateModel, so the reply
     * type does not tell the two order kinds apart.
     */
    @FormUrlEncoded
    @POST("sellCryptoLimit")
    Call<CrtyptoSellLimitUpdateModel> updateCryptoSellLimit(@Header("X-Authorization") String auth,
                                                                 @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("sellCryptoMarket")
    Call<CrtyptoSellLimitUpdateModel> updateCryptoSellMarket(@Header("X-Authorization") String auth,
                                                                  @FieldMap HashMap<String, Object> map);

    /**
     * The buy limit and buy market paths share CrtyptoBuyLimitUpdateModel, and two of the crypto
     * check endpoints further down reuse it as well.
     */
    @FormUrlEncoded
    @POST("buyCryptoLimit")
    Call<CrtyptoBuyLimitUpdateModel> updateCryptoBuyLimit(@Header("X-Authorization") String auth,
                                                               @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("buyCryptoMarket")
    Call<CrtyptoBuyLimitUpdateModel> updateCryptoBuyMarket(@Header("X-Authorization") String auth,
                                                                @FieldMap HashMap<String, Object> map);

    /**
     * The stock sell limit and sell market paths both parse into StockSellLimitUpdateModel.
     */
    @FormUrlEncoded
    @POST("sellStockTradeLimit")
    Call<StockSellLimitUpdateModel> updateStockSellLimit(@Header("X-Authorization") String auth,
                                                                 @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("sellStockTradeMarket")
    Call<StockSellLimitUpdateModel> updateStockSellMarket(@Header("X-Authorization") String auth,
                                                                   @FieldMap HashMap<String, Object> map);

    /**
     * The stock buy limit and buy market paths both parse into StockBuyLimitUpdateModel.
     */
    @FormUrlEncoded
    @POST("buyStockTradeLimit")
    Call<StockBuyLimitUpdateModel> updateStockBuyLimit(@Header("X-Authorization") String auth,
                                                                @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("buyStockTradeMarket")
    Call<StockBuyLimitUpdateModel> updateStockBuyMarket(@Header("X-Authorization") String auth,
                                                                 @FieldMap HashMap<String, Object> map);

    /**
     * The four history paths from here down all return TradeHistoryModel, so one model covers
     * crypto and stock, buy and sell.
     */
    @FormUrlEncoded
    @POST("cryptoBuyHistory")
    Call<TradeHistoryModel> getCryptoBuyTradeHistory(@Header("X-Authorization") String auth,
                                                          @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("cyptoSellTradehistory")
    Call<TradeHistoryModel> getCryptoSellTradeHistory(@Header("X-Authorization") String auth,
                                                           @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("stockBuyTradehistory")
    Call<TradeHistoryModel> getStockBuyTradeHistory(@Header("X-Authorization") String auth,
                                                         @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("stockSellTradehistory")
    Call<TradeHistoryModel> getStockSellTradeHistory(@Header("X-Authorization") String auth,
                                                          @FieldMap HashMap<String, Object> map);

    /**
     * The reply is parsed as OpenOrderMainModel from the openorder package.
     */
    @FormUrlEncoded
    @POST("openTrade")
    Call<OpenOrderMainModel> getOpenOrderList(@Header("X-Authorization") String auth,
                                                   @FieldMap HashMap<String, Object> map);


    /**
     * The four cancel paths share CancelTradeModel; only the path chosen decides which one is
     * called.
     */
    @FormUrlEncoded
    @POST("cancelCryptoBuyTrade")
    Call<CancelTradeModel> getCancelCryptoBuyTradeHistory(@Header("X-Authorization") String auth,
                                                               @FieldMap HashMap<String, Object> map);


    @FormUrlEncoded
    @POST("cancelCryptoSellTrade")
    Call<CancelTradeModel> getCancelCryptoSellTradeHistory(@Header("X-Authorization") String auth,
                                                                @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("cancelStockBuyTrade")
    Call<CancelTradeModel> getCancelStockBuyTradeHistory(@Header("X-Authorization") String auth,
                                                              @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("cancelStockSellTrade")
    Call<CancelTradeModel> getCancelStockSellTradeHistory(@Header("X-Authorization") String auth,
                                                               @FieldMap HashMap<String, Object> map);


    /**
     * The reply is parsed as CreateTicketModel, while the support path below returns
     * SupportListExample.
     */
    @FormUrlEncoded
    @POST("supportTicket")
    Call<CreateTicketModel> doCreateTicket(@Header("X-Authorization") String auth,
                                                @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("support")
    Call<SupportListExample> getSupportList(@Header("X-Authorization") String auth,
                                                 @FieldMap HashMap<String, Object> map);

    /**
     * The two stock market checks share StockMarketCheck, and the buyer and seller balance checks
     * between them share StockLimitCheck.
     */
    @FormUrlEncoded
    @POST("checkBuyerStockMarket")
    Call<StockMarketCheck> checkStockBuyMarket(@Header("X-Authorization") String auth,
                                                    @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("checkStockBuyerBalance")
    Call<StockLimitCheck> checkStockBuyLimit(@Header("X-Authorization") String auth,
                                                  @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("checkStockSellerBalance")
    Call<StockLimitCheck> checkStockSellLimit(@Header("X-Authorization") String auth,
                                                   @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("checkStockSellerMarketBalanceData")
    Call<StockMarketCheck> checkStockSellMarket(@Header("X-Authorization") String auth,
                                                     @FieldMap HashMap<String, Object> map);

    /**
     * The buy and sell available-trade checks both parse into CheckStockTrade.
     */
    @FormUrlEncoded
    @POST("checkAvailableStockTrade")
    Call<CheckStockTrade> CheckBuyStockTrade(@Header("X-Authorization") String auth,
                                                  @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("checkAvailableStockSellTrade")
    Call<CheckStockTrade> CheckSellStockTrade(@Header("X-Authorization") String auth,
                                                   @FieldMap HashMap<String, Object> map);

    /**
     * Withdraw and deposit histories use separate models: WithdrawHistoryModel here and
     * DepositHistoryModel next.
     */
    @FormUrlEncoded
    @POST("withdrawHistory")
    Call<WithdrawHistoryModel> getWithdrawHistory(@Header("X-Authorization") String auth,
                                                       @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("depositHistory")
    Call<DepositHistoryModel> getDepositHistory(@Header("X-Authorization") String auth,
                                                     @FieldMap HashMap<String, Object> map);

    /**
     * sendWithdrawRequest and checkWithdrawRequest share WalletSubmitWithdrawModel, so the reply
     * type alone does not show which path answered.
     */
    @FormUrlEncoded
    @POST("sendWithdrawRequest")
    Call<WalletSubmitWithdrawModel> doApiSubmitWalletWithdraw(@Header("X-Authorization") String auth,
                                                                   @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("checkWithdrawRequest")
    Call<WalletSubmitWithdrawModel> doApiCheckWalletWithdraw(@Header("X-Authorization") String auth,
                                                                  @FieldMap HashMap<String, Object> map);

    /**
     * The reply is parsed as OldWalletHistory from the walletbalance package.
     */
    @FormUrlEncoded
    @POST("getWalletTransaction")
    Call<OldWalletHistory> doApiOldWalletHistory(@Header("X-Authorization") String auth,
                                                      @FieldMap HashMap<String, Object> map);


    /**
     * withdrawToken, sendCustomWithdraw and checkCustomWithdraw all parse into OldWithdrawToken.
     */
    @FormUrlEncoded
    @POST("withdrawToken")
    Call<OldWithdrawToken> doApiGetOldWithdrawToken(@Header("X-Authorization") String auth,
                                                         @FieldMap HashMap<String, Object> map);
    /**
     * Fetches the token list by POST as OldWalletToken, whereas getWalletToken below uses GET and
     * returns WalletTokenModel.
     */
    @FormUrlEncoded
    @POST("getAllToken")
    Call<OldWalletToken> doApiGetOldWalletToken(@Header("X-Authorization") String auth,
                                                     @FieldMap HashMap<String, Object> map);

    /**
     * Only the header is sent; there is no form body.
     */
    @GET("getWalletToken")
    Call<WalletTokenModel> getWalletToken(@Header("X-Authorization") String auth);

    /**
     * addCustomToken, addCustomsToken and disableToken all return AddCustomTokenModel, and the
     * first two paths differ by a single letter.
     */
    @FormUrlEncoded
    @POST("addCustomToken")
    Call<AddCustomTokenModel> addCustomToken(@Header("X-Authorization") String auth,
                                                  @FieldMap HashMap<String, Object> map);

    /**
     * These two crypto buy checks reuse the buy order reply type, while the two sell checks below
     * have their own check models.
     */
    @FormUrlEncoded
    @POST("checkCryptoBuyerMarketBalance")
    Call<CrtyptoBuyLimitUpdateModel> checkCryptoBuyMarket(@Header("X-Authorization") String auth,
                                                               @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("checkTraderBalances")
    Call<CrtyptoBuyLimitUpdateModel> checkCryptoBuyLimit(@Header("X-Authorization") String auth,
                                                              @FieldMap HashMap<String, Object> map);

    /**
     * The reply is parsed as CryptoSellMarketCheck.
     */
    @FormUrlEncoded
    @POST("checkCryptoSellerMarketBalance")
    Call<CryptoSellMarketCheck> checkCryptoSellMarket(@Header("X-Authorization") String auth,
                                                           @FieldMap HashMap<String, Object> map);

    /**
     * The reply is parsed as CryptoSellLimitCheck.
     */
    @FormUrlEncoded
    @POST("checkSellerBalances")
    Call<CryptoSellLimitCheck> checkCryptoSellLimit(@Header("X-Authorization") String auth,
                                                          @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("addCustomsToken")
    Call<AddCustomTokenModel> addCustomsToken(@Header("X-Authorization") String auth,
                                                   @FieldMap HashMap<String, Object> map);

    /**
     * Posts to the disableToken path but shares the reply type of the add calls.
     */
    @FormUrlEncoded
    @POST("disableToken")
    Call<AddCustomTokenModel> removeCustomsToken(@Header("X-Authorization") String auth,
                                                      @FieldMap HashMap<String, Object> map);

    /**
     * This call and the next take the same kind of map and both reply with OldWithdrawToken.
     */
    @FormUrlEncoded
    @POST("sendCustomWithdraw")
    Call<OldWithdrawToken> doApiSendWithdraw(@Header("X-Authorization") String auth,
                                                  @FieldMap HashMap<String, Object> map);
    @FormUrlEncoded
    @POST("checkCustomWithdraw")
    Call<OldWithdrawToken> doApiCheckWithdraw(@Header("X-Authorization") String auth,
                                                   @FieldMap HashMap<String, Object> map);

    /**
     * The reply is parsed as CheckWithdrawTokenModel, whereas the ETH estimate below returns
     * CheckWithdrawETHModel.
     */
    @FormUrlEncoded
    @POST("estimateWithdrawAmount")
    Call<CheckWithdrawTokenModel> withdrawValidateCustomsToken(@Header("X-Authorization") String auth,
                                                                    @FieldMap HashMap<String, Object> map);

    /**
     * This is the only method that sends a single named form field instead of a map. If id is
     * null, Retrofit leaves the field out of the body.
     */
    @FormUrlEncoded
    @POST("announcementView")
    Call<AnnouncementViewData> getAnnouncementData(@Header("X-Authorization") String auth,
                                                        @Field("id") String id);

    /**
     * The list comes by GET, while single entries come from announcementView above.
     */
    @GET("getAnnouncementList")
    Call<AnnouncementModel> getAnnouncement(@Header("X-Authorization") String auth);

    /**
     * The reply is parsed as AppVerison from the helper package.
     */
    @GET("getOSVersion")
    Call<AppVerison> getAppVersion(@Header("X-Authorization") String auth);

    /**
     * Reuses HomeModel, the same reply type as the getLivePrice call at the top.
     */
    @GET("getStockLivePrice")
    Call<HomeModel> doApiGetStockLivePrice(@Header("X-Authorization") String auth);

    /**
     * The three insure calls each have their own model from the insuretoken package.
     */
    @FormUrlEncoded
    @POST("insureView")
    Call<InsureTokenHistoryModel> getInsureViewHistory(@Header("X-Authorization") String auth,
                                                            @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("insureToken")
    Call<CreateInsureTokenModel> doApiCreateInsureToken(@Header("X-Authorization") String auth,
                                                             @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("checkAvailableinsureToken")
    Call<CheckInsureTokenModel> doApiCheckInsureToken(@Header("X-Authorization") String auth,
                                                           @FieldMap HashMap<String, Object> map);

    /**
     * The second endpoint to return ForgotPasswordModel, and it sits under password/ like the
     * reset path.
     */
    @FormUrlEncoded
    @POST("password/email")
    Call<ForgotPasswordModel> doApiForgotPassword(@Header("X-Authorization") String auth,
                                                      @FieldMap HashMap<String, Object> map);

    /**
     * The reply is parsed as MontexWalletModel.
     */
    @FormUrlEncoded
    @POST("getMontexWallet")
    Call<MontexWalletModel> doApiGetMontexWallet(@Header("X-Authorization") String auth,
                                                      @FieldMap HashMap<String, Object> map);

    /**
     * sendEthWithdraw and checkEthWithdraw share EthWithdrawModel, while the estimate between them
     * returns CheckWithdrawETHModel.
     */
    @FormUrlEncoded
    @POST("sendEthWithdraw")
    Call<EthWithdrawModel> doApiSendETHWithdraw(@Header("X-Authorization") String auth,
                                                     @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("estimateEthWithdrawAmount")
    Call<CheckWithdrawETHModel> doAPIEstimateETHWithdraw(@Header("X-Authorization") String auth,
                                                              @FieldMap HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("checkEthWithdraw")
    Call<EthWithdrawModel> doApiCheckETHWithdraw(@Header("X-Authorization") String auth,
                                                      @FieldMap HashMap<String, Object> map);

}
