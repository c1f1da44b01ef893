/*
 * Declares the Retrofit HTTP contract the app uses against a WordPress REST backend, grouped by
 * route namespace: wjx52 for collections, albums, the palace, service registrations and the
 * ticker; xuanmu-app for managed content, admin, chat, plugins, config and login; wjx-consult for
 * bookings; wjx-nearby for places; wjx-taxi for trips and drivers; and wjx-app for updates. Every
 * method is a suspend function, and Retrofit deserialises its return type from the response body.
 * Every path is relative, so Retrofit resolves it against the base URL of the instance that
 * creates this interface. No method declares headers, so authentication has to be added outside
 * this interface. Write routes use POST for both create and update, and only the id in the path
 * tells them apart.
 */
package net.taldalia.xuanmu.api

import net.taldalia.xuanmu.data.AdminRoleSaveBody
import net.taldalia.xuanmu.data.AdminRoleSaveResponse
import net.taldalia.xuanmu.data.AdminRolesResponse
import net.taldalia.xuanmu.data.AdminSummary
import net.taldalia.xuanmu.data.AdminTaxiAssignBody
import net.taldalia.xuanmu.data.AdminTaxiMutationResponse
import net.taldalia.xuanmu.data.AdminTaxiStatusBody
import net.taldalia.xuanmu.data.AdminTaxiTripsResponse
import net.taldalia.xuanmu.data.AdminUserResponse
import net.taldalia.xuanmu.data.AdminUserSaveBody
import net.taldalia.xuanmu.data.AdminUsersResponse
import net.taldalia.xuanmu.data.AdviceCoverUploadResponse
import net.taldalia.xuanmu.data.AdviceCreateBody
import net.taldalia.xuanmu.data.AdviceCreateResponse
import net.taldalia.xuanmu.data.AlbumCategoriesResponse
import net.taldalia.xuanmu.data.AlbumCategoryMutationResponse
import net.taldalia.xuanmu.data.AlbumCategorySaveBody
import net.taldalia.xuanmu.data.AlbumCreateBody
import net.taldalia.xuanmu.data.AlbumCreateResponse
import net.taldalia.xuanmu.data.AlbumPhotoUploadResponse
import net.taldalia.xuanmu.data.AlbumUpdateBody
import net.taldalia.xuanmu.data.AppHomeConfig
import net.taldalia.xuanmu.data.AppHomeConfigBody
import net.taldalia.xuanmu.data.ChatAssignBody
import net.taldalia.xuanmu.data.ChatDeleteResponse
import net.taldalia.xuanmu.data.ChatInboxSyncResponse
import net.taldalia.xuanmu.data.ChatMessagesResponse
import net.taldalia.xuanmu.data.ChatMutationResponse
import net.taldalia.xuanmu.data.ChatReplyBody
import net.taldalia.xuanmu.data.ChatStatusBody
import net.taldalia.xuanmu.data.CollectionResponse
import net.taldalia.xuanmu.data.ConsultAdminBookingsResponse
import net.taldalia.xuanmu.data.ConsultAdminSettingsBody
import net.taldalia.xuanmu.data.ConsultAdminSettingsResponse
import net.taldalia.xuanmu.data.ConsultAvailabilityResponse
import net.taldalia.xuanmu.data.ConsultBookingCreateBody
import net.taldalia.xuanmu.data.ConsultBookingCreateResponse
import net.taldalia.xuanmu.data.ConsultCancelBody
import net.taldalia.xuanmu.data.ConsultCancelResponse
import net.taldalia.xuanmu.data.ConsultConfigResponse
import net.taldalia.xuanmu.data.ConsultHomeSummaryResponse
import net.taldalia.xuanmu.data.ConsultLookupBody
import net.taldalia.xuanmu.data.ConsultLookupResponse
import net.taldalia.xuanmu.data.ConsultMonthResponse
import net.taldalia.xuanmu.data.ConsultNotificationsResponse
import net.taldalia.xuanmu.data.ConsultOverrideBody
import net.taldalia.xuanmu.data.ConsultOverridesResponse
import net.taldalia.xuanmu.data.ConsultStatusBody
import net.taldalia.xuanmu.data.ConsultStatusResponse
import net.taldalia.xuanmu.data.ContentItem
import net.taldalia.xuanmu.data.ContentSaveBody
import net.taldalia.xuanmu.data.ContentSaveResponse
import net.taldalia.xuanmu.data.DeleteResponse
import net.taldalia.xuanmu.data.DriverMeResponse
import net.taldalia.xuanmu.data.DriverSettingsBody
import net.taldalia.xuanmu.data.DriverTripsResponse
import net.taldalia.xuanmu.data.DuplicateResponse
import net.taldalia.xuanmu.data.EventCoverUploadResponse
import net.taldalia.xuanmu.data.EventCreateBody
import net.taldalia.xuanmu.data.EventCreateResponse
import net.taldalia.xuanmu.data.FavoriteToggleBody
import net.taldalia.xuanmu.data.FavoriteToggleResponse
import net.taldalia.xuanmu.data.FavoritesResponse
import net.taldalia.xuanmu.data.HomeTickerDeleteResponse
import net.taldalia.xuanmu.data.HomeTickerResponse
import net.taldalia.xuanmu.data.HomeTickerSaveBody
import net.taldalia.xuanmu.data.HomeTickerSaveResponse
import net.taldalia.xuanmu.data.LocationBody
import net.taldalia.xuanmu.data.LoginBody
import net.taldalia.xuanmu.data.LoginResponse
import net.taldalia.xuanmu.data.Me
import net.taldalia.xuanmu.data.MediaUploadResponse
import net.taldalia.xuanmu.data.NasSettingsResponse
import net.taldalia.xuanmu.data.NearbyResponse
import net.taldalia.xuanmu.data.OnlineBody
import net.taldalia.xuanmu.data.Palace
import net.taldalia.xuanmu.data.PalaceSaveBody
import net.taldalia.xuanmu.data.ReportBody
import net.taldalia.xuanmu.data.ServiceRegistrationConfig
import net.taldalia.xuanmu.data.ServiceRegistrationConfigSave
import net.taldalia.xuanmu.data.ServiceRegistrationConfigSaveResponse
import net.taldalia.xuanmu.data.ServiceRegistrationDeleteResponse
import net.taldalia.xuanmu.data.ServiceRegistrationDeleteScheduleBody
import net.taldalia.xuanmu.data.ServiceRegistrationDeleteScheduleResponse
import net.taldalia.xuanmu.data.ServiceRegistrationListResponse
import net.taldalia.xuanmu.data.ServiceRegistrationLookupBody
import net.taldalia.xuanmu.data.ServiceRegistrationLookupResponse
import net.taldalia.xuanmu.data.ServiceRegistrationStatusBody
import net.taldalia.xuanmu.data.ServiceRegistrationStatusResponse
import net.taldalia.xuanmu.data.ServiceRegistrationSubmitBody
import net.taldalia.xuanmu.data.ServiceRegistrationSubmitResponse
import net.taldalia.xuanmu.data.SimpleResponse
import net.taldalia.xuanmu.data.SliderResponse
import net.taldalia.xuanmu.data.StatusBody
import net.taldalia.xuanmu.data.TaxiCreateBody
import net.taldalia.xuanmu.data.TaxiCreateResponse
import net.taldalia.xuanmu.data.TaxiTrackResponse
import net.taldalia.xuanmu.data.TripMutationResponse
import net.taldalia.xuanmu.data.UpdateResponse
import net.taldalia.xuanmu.data.WpPluginInspectResponse
import net.taldalia.xuanmu.data.WpPluginInstallResponse
import net.taldalia.xuanmu.data.WpPluginStateBody
import net.taldalia.xuanmu.data.WpPluginStateResponse
import net.taldalia.xuanmu.data.WpPluginsResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * With a plain body type as the return value, Retrofit throws HttpException for a non-2xx response
 * instead of returning a value, so callers have to catch it around each call.
 */
interface XuanmuApi {
    /**
     * resource fills one path segment and is URL-encoded. Kotlin fills in the defaults before
     * Retrofit sees the call, so page and per_page are always sent, while category_id is left out
     * when null. For example, collection("events") requests events?page=1&per_page=50.
     */
    @GET("wp-json/wjx52/v1/{resource}")
    suspend fun collection(
        @Path("resource") resource: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 50,
        @Query("category_id") categoryId: Long? = null
    ): CollectionResponse

    /**
     * Reads one item from the xuanmu-app namespace, while the list above comes from wjx52; both
     * take the same resource segment.
     */
    @GET("wp-json/xuanmu-app/v1/content/{resource}/{id}")
    suspend fun content(
        @Path("resource") resource: String,
        @Path("id") id: Long
    ): ContentItem

    /**
     * Unlike collection, this sends no paging or category parameters, yet it returns the same
     * CollectionResponse type.
     */
    @GET("wp-json/xuanmu-app/v1/manage/{resource}")
    suspend fun manageContent(
        @Path("resource") resource: String
    ): CollectionResponse

    /**
     * Creates an item by posting to the collection path; updateContent posts the same
     * ContentSaveBody to the item path.
     */
    @POST("wp-json/xuanmu-app/v1/content/{resource}")
    suspend fun createContent(
        @Path("resource") resource: String,
        @Body body: ContentSaveBody
    ): ContentSaveResponse

    /**
     * Has the same body and response types as createContent, so the path id is the only thing that
     * makes this an update.
     */
    @POST("wp-json/xuanmu-app/v1/content/{resource}/{id}")
    suspend fun updateContent(
        @Path("resource") resource: String,
        @Path("id") id: Long,
        @Body body: ContentSaveBody
    ): ContentSaveResponse

    /**
     * Deletes by resource and id, mirroring the path that content() reads from.
     */
    @DELETE("wp-json/xuanmu-app/v1/content/{resource}/{id}")
    suspend fun deleteContent(
        @Path("resource") resource: String,
        @Path("id") id: Long
    ): DeleteResponse

    @Multipart
    @POST("wp-json/xuanmu-app/v1/content/{resource}/{id}/cover")
    suspend fun uploadContentCover(
        @Path("resource") resource: String,
        @Path("id") id: Long,
        @Part file: MultipartBody.Part
    ): MediaUploadResponse

    /**
     * Uploads an image that is bound to no item and returns the same MediaUploadResponse as
     * uploadContentCover.
     */
    @Multipart
    @POST("wp-json/xuanmu-app/v1/media/image")
    suspend fun uploadManagedImage(
        @Part file: MultipartBody.Part
    ): MediaUploadResponse

    /**
     * Returns a ContentItem, the same type content() gives, but reads from the wjx52 namespace.
     */
    @GET("wp-json/wjx52/v1/albums/{id}")
    suspend fun album(@Path("id") id: Long): ContentItem

    /**
     * Categories are read from wjx52, but all three writes below go to xuanmu-app.
     */
    @GET("wp-json/wjx52/v1/album-categories")
    suspend fun albumCategories(): AlbumCategoriesResponse

    /**
     * Create and update share AlbumCategorySaveBody, and both, like delete, return
     * AlbumCategoryMutationResponse.
     */
    @POST("wp-json/xuanmu-app/v1/album-categories")
    suspend fun createAlbumCategory(@Body body: AlbumCategorySaveBody): AlbumCategoryMutationResponse

    /**
     * Posting to the id path makes this an update rather than a create.
     */
    @POST("wp-json/xuanmu-app/v1/album-categories/{id}")
    suspend fun updateAlbumCategory(
        @Path("id") id: Long,
        @Body body: AlbumCategorySaveBody
    ): AlbumCategoryMutationResponse

    /**
     * Returns the same mutation response type as the save calls, not DeleteResponse.
     */
    @DELETE("wp-json/xuanmu-app/v1/album-categories/{id}")
    suspend fun deleteAlbumCategory(@Path("id") id: Long): AlbumCategoryMutationResponse

    /**
     * Create uses AlbumCreateBody and update uses AlbumUpdateBody, yet both return
     * AlbumCreateResponse.
     */
    @POST("wp-json/xuanmu-app/v1/albums")
    suspend fun createAlbum(@Body body: AlbumCreateBody): AlbumCreateResponse

    /**
     * Needs the id of an existing album in the path.
     */
    @POST("wp-json/xuanmu-app/v1/albums/{id}")
    suspend fun updateAlbum(
        @Path("id") id: Long,
        @Body body: AlbumUpdateBody
    ): AlbumCreateResponse

    /**
     * Returns DeleteResponse, unlike deleteAlbumCategory.
     */
    @DELETE("wp-json/xuanmu-app/v1/albums/{id}")
    suspend fun deleteAlbum(@Path("id") id: Long): DeleteResponse

    /**
     * The body is a plain string map that the configured converter serialises as a flat object, so
     * the compiler does not check its keys.
     */
    @POST("wp-json/wjx52/v1/albums/{id}/youtube")
    suspend fun addAlbumYoutube(
        @Path("id") id: Long,
        @Body body: Map<String, String>
    ): SimpleResponse

    /**
     * Photos go up through wjx52, while deleteAlbumItem removes items through xuanmu-app.
     */
    @Multipart
    @POST("wp-json/wjx52/v1/albums/{id}/photo")
    suspend fun uploadAlbumPhoto(
        @Path("id") id: Long,
        @Part file: MultipartBody.Part
    ): AlbumPhotoUploadResponse

    /**
     * Album items are addressed by a string key rather than a numeric id; Retrofit URL-encodes the
     * key into the path.
     */
    @DELETE("wp-json/xuanmu-app/v1/albums/{id}/items/{key}")
    suspend fun deleteAlbumItem(
        @Path("id") id: Long,
        @Path("key") key: String
    ): DeleteResponse

    /**
     * Read and save use different namespaces but the same Palace model.
     */
    @GET("wp-json/wjx52/v1/palace")
    suspend fun palace(): Palace

    /**
     * Returns a Palace, so the caller receives the saved state without a second GET.
     */
    @POST("wp-json/xuanmu-app/v1/palace")
    suspend fun savePalace(@Body body: PalaceSaveBody): Palace

    /**
     * Both defaults are non-null, so they are always sent: with no arguments the query is
     * service_id=0&status=. Retrofit omits only null query values.
     */
    @GET("wp-json/wjx52/v1/service-registrations")
    suspend fun adminServiceRegistrations(
        @Query("service_id") serviceId: Long = 0,
        @Query("status") status: String = ""
    ): ServiceRegistrationListResponse

    /**
     * Has no parameters and returns the same list type as the admin listing.
     */
    @GET("wp-json/wjx52/v1/service-registrations/mine")
    suspend fun myServiceRegistrations(): ServiceRegistrationListResponse

    /**
     * GET and POST share this path; the POST returns a save response rather than the config
     * itself.
     */
    @GET("wp-json/wjx52/v1/services/{id}/registration")
    suspend fun serviceRegistrationConfig(@Path("id") id: Long): ServiceRegistrationConfig

    /**
     * The path is services/{id}/registration, singular, and submitServiceRegistration uses the
     * plural form; mixing them up hits the wrong route.
     */
    @POST("wp-json/wjx52/v1/services/{id}/registration")
    suspend fun saveServiceRegistrationConfig(
        @Path("id") id: Long,
        @Body body: ServiceRegistrationConfigSave
    ): ServiceRegistrationConfigSaveResponse

    /**
     * Posts a submission for one service, identified by the service id in the path.
     */
    @POST("wp-json/wjx52/v1/services/{id}/registrations")
    suspend fun submitServiceRegistration(
        @Path("id") id: Long,
        @Body body: ServiceRegistrationSubmitBody
    ): ServiceRegistrationSubmitResponse

    /**
     * The lookup fields travel in a POST body, so they do not appear in the URL.
     */
    @POST("wp-json/wjx52/v1/service-registrations/lookup")
    suspend fun lookupServiceRegistration(
        @Body body: ServiceRegistrationLookupBody
    ): ServiceRegistrationLookupResponse

    /**
     * The three admin calls below each act on one registration id, and each has its own response
     * type.
     */
    @POST("wp-json/wjx52/v1/service-registrations/{id}/status")
    suspend fun adminServiceRegistrationStatus(
        @Path("id") id: Long,
        @Body body: ServiceRegistrationStatusBody
    ): ServiceRegistrationStatusResponse

    /**
     * Uses its own body and response types, separate from the status change above.
     */
    @POST("wp-json/wjx52/v1/service-registrations/{id}/delete-schedule")
    suspend fun adminServiceRegistrationDeleteSchedule(
        @Path("id") id: Long,
        @Body body: ServiceRegistrationDeleteScheduleBody
    ): ServiceRegistrationDeleteScheduleResponse

    /**
     * Deletes the registration with the given id.
     */
    @DELETE("wp-json/wjx52/v1/service-registrations/{id}")
    suspend fun adminDeleteServiceRegistration(@Path("id") id: Long): ServiceRegistrationDeleteResponse

    /**
     * Reads the consult config.
     */
    @GET("wp-json/wjx-consult/v1/config")
    suspend fun consultConfig(): ConsultConfigResponse

    /**
     * Returns the same response type as consultHomeSummary, but from the xuanmu-app namespace
     * instead of wjx-consult.
     */
    @GET("wp-json/xuanmu-app/v1/consult/home-summary")
    suspend fun consultHomeSummaryBridge(): ConsultHomeSummaryResponse

    /**
     * The direct wjx-consult version of the home summary.
     */
    @GET("wp-json/wjx-consult/v1/home-summary")
    suspend fun consultHomeSummary(): ConsultHomeSummaryResponse

    /**
     * ym is sent unchanged as a query string; its format is not checked here.
     */
    @GET("wp-json/wjx-consult/v1/month")
    suspend fun consultMonth(@Query("ym") ym: String): ConsultMonthResponse

    /**
     * date is sent unchanged, with no parsing or validation here.
     */
    @GET("wp-json/wjx-consult/v1/availability")
    suspend fun consultAvailability(@Query("date") date: String): ConsultAvailabilityResponse

    /**
     * consultAdminCreate sends the same body type and gets the same response type; only the admin
     * path differs.
     */
    @POST("wp-json/wjx-consult/v1/bookings")
    suspend fun consultCreate(@Body body: ConsultBookingCreateBody): ConsultBookingCreateResponse

    /**
     * Cancel and lookup both send their data as POST bodies.
     */
    @POST("wp-json/wjx-consult/v1/cancel")
    suspend fun consultCancel(@Body body: ConsultCancelBody): ConsultCancelResponse

    /**
     * Uses its own body and response types for lookup.
     */
    @POST("wp-json/wjx-consult/v1/lookup")
    suspend fun consultLookup(@Body body: ConsultLookupBody): ConsultLookupResponse

    /**
     * The empty-string defaults are still sent as status= and date=, because only null values are
     * omitted.
     */
    @GET("wp-json/wjx-consult/v1/admin/bookings")
    suspend fun consultAdminBookings(
        @Query("status") status: String = "",
        @Query("date") date: String = ""
    ): ConsultAdminBookingsResponse

    /**
     * Has the same body and response types as consultCreate.
     */
    @POST("wp-json/wjx-consult/v1/admin/bookings")
    suspend fun consultAdminCreate(@Body body: ConsultBookingCreateBody): ConsultBookingCreateResponse

    /**
     * Changes the status of the booking identified by id.
     */
    @POST("wp-json/wjx-consult/v1/admin/bookings/{id}/status")
    suspend fun consultAdminStatus(
        @Path("id") id: Long,
        @Body body: ConsultStatusBody
    ): ConsultStatusResponse

    /**
     * Deleting a booking returns a generic SimpleResponse.
     */
    @DELETE("wp-json/wjx-consult/v1/admin/bookings/{id}")
    suspend fun consultAdminDelete(@Path("id") id: Long): SimpleResponse

    /**
     * Read and save both return ConsultAdminSettingsResponse.
     */
    @GET("wp-json/wjx-consult/v1/admin/settings")
    suspend fun consultAdminSettings(): ConsultAdminSettingsResponse

    /**
     * Saving returns the settings response, the same type the read returns.
     */
    @POST("wp-json/wjx-consult/v1/admin/settings")
    suspend fun consultAdminSettingsSave(@Body body: ConsultAdminSettingsBody): ConsultAdminSettingsResponse

    /**
     * Save and delete below take the same ConsultOverrideBody and return the same
     * ConsultOverridesResponse as this read.
     */
    @GET("wp-json/wjx-consult/v1/admin/overrides")
    suspend fun consultOverrides(): ConsultOverridesResponse

    /**
     * Posts one override.
     */
    @POST("wp-json/wjx-consult/v1/admin/overrides")
    suspend fun consultOverrideSave(@Body body: ConsultOverrideBody): ConsultOverridesResponse

    @HTTP(method = "DELETE", path = "wp-json/wjx-consult/v1/admin/overrides", hasBody = true)
    suspend fun consultOverrideDelete(@Body body: ConsultOverrideBody): ConsultOverridesResponse

    /**
     * after_id is always sent, so the default becomes after_id=0.
     */
    @GET("wp-json/wjx-consult/v1/admin/notifications")
    suspend fun consultNotifications(@Query("after_id") afterId: Long = 0): ConsultNotificationsResponse

    /**
     * Takes the same parameter and returns the same type as consultNotifications, but under the
     * xuanmu-app namespace.
     */
    @GET("wp-json/xuanmu-app/v1/consult/notifications")
    suspend fun consultNotificationsBridge(@Query("after_id") afterId: Long = 0): ConsultNotificationsResponse


    /**
     * Reads the admin summary.
     */
    @GET("wp-json/xuanmu-app/v1/admin/summary")
    suspend fun adminSummary(): AdminSummary

    /**
     * The empty default is still sent as search=.
     */
    @GET("wp-json/xuanmu-app/v1/admin/users")
    suspend fun adminUsers(@Query("search") search: String = ""): AdminUsersResponse

    /**
     * GET and POST on users/{id} read and update one user; create posts to the collection path.
     */
    @GET("wp-json/xuanmu-app/v1/admin/users/{id}")
    suspend fun adminUser(@Path("id") id: Long): AdminUserResponse

    /**
     * Create and update share AdminUserSaveBody and AdminUserResponse.
     */
    @POST("wp-json/xuanmu-app/v1/admin/users")
    suspend fun adminUserCreate(@Body body: AdminUserSaveBody): AdminUserResponse

    /**
     * The path id makes this an update.
     */
    @POST("wp-json/xuanmu-app/v1/admin/users/{id}")
    suspend fun adminUserUpdate(
        @Path("id") id: Long,
        @Body body: AdminUserSaveBody
    ): AdminUserResponse

    /**
     * Reads the roles.
     */
    @GET("wp-json/xuanmu-app/v1/admin/roles")
    suspend fun adminRoles(): AdminRolesResponse

    /**
     * Roles are keyed by a string name in the path, which is URL-encoded, not by a numeric id.
     */
    @POST("wp-json/xuanmu-app/v1/admin/roles/{role}")
    suspend fun adminRoleUpdate(
        @Path("role") role: String,
        @Body body: AdminRoleSaveBody
    ): AdminRoleSaveResponse

    /**
     * The empty status default is still sent as a query value.
     */
    @GET("wp-json/xuanmu-app/v1/admin/taxi/trips")
    suspend fun adminTaxiTrips(@Query("status") status: String = ""): AdminTaxiTripsResponse

    /**
     * Returns AdminUsersResponse, the same type as adminUsers, from a separate route.
     */
    @GET("wp-json/xuanmu-app/v1/admin/drivers")
    suspend fun adminDrivers(): AdminUsersResponse

    /**
     * Status and assign act on one trip id, and both return AdminTaxiMutationResponse.
     */
    @POST("wp-json/xuanmu-app/v1/admin/taxi/trips/{id}/status")
    suspend fun adminTaxiStatus(
        @Path("id") id: Long,
        @Body body: AdminTaxiStatusBody
    ): AdminTaxiMutationResponse

    /**
     * Assigns the trip identified by id.
     */
    @POST("wp-json/xuanmu-app/v1/admin/taxi/trips/{id}/assign")
    suspend fun adminTaxiAssign(
        @Path("id") id: Long,
        @Body body: AdminTaxiAssignBody
    ): AdminTaxiMutationResponse

    /**
     * No other code names the chat routes: the paths follow the xuanmu-app admin taxi routes, keyed
     * by the conversation id.
     */
    @GET("wp-json/xuanmu-app/v1/chat/sync")
    suspend fun chatInboxSync(@Query("thread") conversationId: Long): ChatInboxSyncResponse

    /**
     * Unlike chatInboxSync, which passes the conversation id as a query value, this call puts it
     * in the path.
     */
    @GET("wp-json/xuanmu-app/v1/chat/{id}/messages")
    suspend fun chatMessages(@Path("id") conversationId: Long): ChatMessagesResponse

    /**
     * Reply, status and assign share ChatMutationResponse, and each has its own body type.
     */
    @POST("wp-json/xuanmu-app/v1/chat/{id}/reply")
    suspend fun chatReply(
        @Path("id") conversationId: Long,
        @Body body: ChatReplyBody
    ): ChatMutationResponse

    /**
     * Changes the status of the conversation identified by id.
     */
    @POST("wp-json/xuanmu-app/v1/chat/{id}/status")
    suspend fun chatStatus(
        @Path("id") conversationId: Long,
        @Body body: ChatStatusBody
    ): ChatMutationResponse

    /**
     * Assigns the conversation identified by id.
     */
    @POST("wp-json/xuanmu-app/v1/chat/{id}/assign")
    suspend fun chatAssign(
        @Path("id") conversationId: Long,
        @Body body: ChatAssignBody
    ): ChatMutationResponse

    /**
     * Returns its own ChatDeleteResponse type.
     */
    @DELETE("wp-json/xuanmu-app/v1/chat/{id}")
    suspend fun chatDelete(@Path("id") conversationId: Long): ChatDeleteResponse
    /**
     * Lists the plugins.
     */
    @GET("wp-json/xuanmu-app/v1/admin/plugins")
    suspend fun plugins(): WpPluginsResponse

    /**
     * Sends only the file part, without the activate and allowDowngrade parts that installPlugin
     * adds.
     */
    @Multipart
    @POST("wp-json/xuanmu-app/v1/admin/plugins/inspect")
    suspend fun inspectPlugin(@Part file: MultipartBody.Part): WpPluginInspectResponse

    /**
     * Both flags travel as text parts ("true"/"false").
     */
    @Multipart
    @POST("wp-json/xuanmu-app/v1/admin/plugins/install")
    suspend fun installPlugin(
        @Part file: MultipartBody.Part,
        @Part("activate") activate: RequestBody,
        @Part("allowDowngrade") allowDowngrade: RequestBody
    ): WpPluginInstallResponse

    /**
     * Plugin state changes go as a JSON body, not as multipart.
     */
    @POST("wp-json/xuanmu-app/v1/admin/plugins/state")
    suspend fun pluginState(@Body body: WpPluginStateBody): WpPluginStateResponse

    /**
     * GET and POST share ticker/manage, while the public read uses ticker and delete uses
     * ticker/{id}.
     */
    @GET("wp-json/wjx52/v1/ticker/manage")
    suspend fun manageHomeTicker(): HomeTickerResponse

    /**
     * surface is always sent; it is app unless overridden.
     */
    @GET("wp-json/wjx52/v1/ticker")
    suspend fun homeTicker(@Query("surface") surface: String = "app"): HomeTickerResponse

    /**
     * Saves the ticker entries.
     */
    @POST("wp-json/wjx52/v1/ticker/manage")
    suspend fun saveHomeTicker(@Body body: HomeTickerSaveBody): HomeTickerSaveResponse

    /**
     * Ticker ids are strings, unlike the Long ids used elsewhere.
     */
    @DELETE("wp-json/wjx52/v1/ticker/{id}")
    suspend fun deleteHomeTicker(@Path("id") id: String): HomeTickerDeleteResponse


    /**
     * Read and save both return AppHomeConfig, so a save gives back the stored config.
     */
    @GET("wp-json/xuanmu-app/v1/config")
    suspend fun appConfig(): AppHomeConfig

    /**
     * Saves the config.
     */
    @POST("wp-json/xuanmu-app/v1/config")
    suspend fun saveAppConfig(@Body body: AppHomeConfigBody): AppHomeConfig

    /** No other code names the NAS routes: the path follows the xuanmu-app settings routes. */
    @GET("wp-json/xuanmu-app/v1/nas/settings")
    suspend fun nasSettings(): NasSettingsResponse

    /** A wildcard-free Map: Retrofit refuses a parameter type with a wildcard. */
    @POST("wp-json/xuanmu-app/v1/nas/settings")
    suspend fun updateNasSettings(@Body body: @JvmSuppressWildcards Map<String, Any>): NasSettingsResponse

    /**
     * Creates the advice item; uploadAdviceCover then needs the item's id in its path.
     */
    @POST("wp-json/xuanmu-app/v1/advice")
    suspend fun createAdvice(@Body body: AdviceCreateBody): AdviceCreateResponse

    /**
     * Reads the favorites.
     */
    @GET("wp-json/xuanmu-app/v1/favorites")
    suspend fun favorites(): FavoritesResponse

    /**
     * A toggle route, so sending the same body twice flips the state back.
     */
    @POST("wp-json/xuanmu-app/v1/favorites/toggle")
    suspend fun favoriteToggle(@Body body: FavoriteToggleBody): FavoriteToggleResponse

    /**
     * Reads the home slider.
     */
    @GET("wp-json/wjx52/v1/home-slider")
    suspend fun slider(): SliderResponse

    /**
     * category is nullable and Retrofit omits it when null, so a call with no arguments requests
     * places with no query.
     */
    @GET("wp-json/wjx-nearby/v1/places")
    suspend fun nearby(@Query("category") category: String? = null): NearbyResponse

    /**
     * lat, lng and category are required, and radius is always sent, 3000 unless the caller
     * overrides it.
     */
    @GET("wp-json/wjx-nearby/v1/discover")
    suspend fun discover(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double,
        @Query("category") category: String,
        @Query("radius") radius: Int = 3000
    ): NearbyResponse

    /**
     * Creates a trip; the passenger routes below are keyed by a token string, and the driver
     * routes by a numeric trip id.
     */
    @POST("wp-json/wjx-taxi/v1/trips")
    suspend fun createTrip(@Body body: TaxiCreateBody): TaxiCreateResponse

    /**
     * The token is URL-encoded into the path.
     */
    @GET("wp-json/wjx-taxi/v1/track/{token}")
    suspend fun track(@Path("token") token: String): TaxiTrackResponse

    /**
     * Sends the passenger's position for the trip identified by token.
     */
    @POST("wp-json/wjx-taxi/v1/track/{token}/location")
    suspend fun passengerLocation(
        @Path("token") token: String,
        @Body body: LocationBody
    ): SimpleResponse

    @POST("wp-json/wjx-taxi/v1/track/{token}/share")
    suspend fun shareTrip(@Path("token") token: String): SimpleResponse

    /**
     * Sends a report for the trip identified by token.
     */
    @POST("wp-json/wjx-taxi/v1/track/{token}/report")
    suspend fun reportTrip(
        @Path("token") token: String,
        @Body body: ReportBody
    ): SimpleResponse

    /**
     * Cancels the trip identified by token.
     */
    @POST("wp-json/wjx-taxi/v1/track/{token}/cancel")
    suspend fun cancelTrip(@Path("token") token: String): SimpleResponse

    /**
     * The driver calls below carry no driver id, so the caller is identified by whatever the
     * client sends outside this interface.
     */
    @GET("wp-json/wjx-taxi/v1/driver/me")
    suspend fun driverMe(): DriverMeResponse

    /**
     * Sets the driver's online state.
     */
    @POST("wp-json/wjx-taxi/v1/driver/online")
    suspend fun driverOnline(@Body body: OnlineBody): SimpleResponse

    /**
     * Saves the driver settings.
     */
    @POST("wp-json/wjx-taxi/v1/driver/settings")
    suspend fun driverSettings(@Body body: DriverSettingsBody): SimpleResponse

    /**
     * Lists the driver's trips.
     */
    @GET("wp-json/wjx-taxi/v1/driver/trips")
    suspend fun driverTrips(): DriverTripsResponse

    /**
     * Accept and status return TripMutationResponse, while location returns SimpleResponse.
     */
    @POST("wp-json/wjx-taxi/v1/driver/trips/{id}/accept")
    suspend fun acceptTrip(@Path("id") id: Long): TripMutationResponse

    /**
     * Changes the status of the trip identified by id.
     */
    @POST("wp-json/wjx-taxi/v1/driver/trips/{id}/status")
    suspend fun driverStatus(
        @Path("id") id: Long,
        @Body body: StatusBody
    ): TripMutationResponse

    /**
     * Sends the driver's position for the trip identified by id.
     */
    @POST("wp-json/wjx-taxi/v1/driver/trips/{id}/location")
    suspend fun driverLocation(
        @Path("id") id: Long,
        @Body body: LocationBody
    ): SimpleResponse

    /**
     * Passes both the version code and the version name as required query parameters.
     */
    @GET("wp-json/wjx-app/v1/latest")
    suspend fun update(
        @Query("versionCode") versionCode: Int,
        @Query("versionName") versionName: String
    ): UpdateResponse


    /**
     * Create and update share EventCreateBody and EventCreateResponse.
     */
    @POST("wp-json/xuanmu-app/v1/events")
    suspend fun createEvent(@Body body: EventCreateBody): EventCreateResponse

    /**
     * The path id makes this an update.
     */
    @POST("wp-json/xuanmu-app/v1/events/{id}")
    suspend fun updateEvent(
        @Path("id") id: Long,
        @Body body: EventCreateBody
    ): EventCreateResponse

    /**
     * Returns DeleteResponse.
     */
    @DELETE("wp-json/xuanmu-app/v1/events/{id}")
    suspend fun deleteEvent(@Path("id") id: Long): DeleteResponse

    /**
     * Returns its own DuplicateResponse type.
     */
    @POST("wp-json/xuanmu-app/v1/events/{id}/duplicate")
    suspend fun duplicateEvent(@Path("id") id: Long): DuplicateResponse

    /**
     * The file part must stay unnamed, as in the other MultipartBody.Part uploads.
     */
    @Multipart
    @POST("wp-json/xuanmu-app/v1/events/{id}/cover")
    suspend fun uploadEventCover(
        @Path("id") id: Long,
        @Part file: MultipartBody.Part
    ): EventCoverUploadResponse

    /**
     * Needs the id of an advice item that already exists.
     */
    @Multipart
    @POST("wp-json/xuanmu-app/v1/advice/{id}/cover")
    suspend fun uploadAdviceCover(
        @Path("id") id: Long,
        @Part file: MultipartBody.Part
    ): AdviceCoverUploadResponse

    /**
     * Returns a LoginResponse.
     */
    @POST("wp-json/xuanmu-app/v1/login")
    suspend fun login(@Body body: LoginBody): LoginResponse

    /**
     * Sends an empty POST body and returns a SimpleResponse.
     */
    @POST("wp-json/xuanmu-app/v1/logout")
    suspend fun logout(): SimpleResponse

    /**
     * Reads the current user as Me.
     */
    @GET("wp-json/xuanmu-app/v1/me")
    suspend fun me(): Me
}
