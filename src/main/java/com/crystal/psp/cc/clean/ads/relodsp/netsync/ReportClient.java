/*
 * Builds a device report as JSON, posts it over HTTP, and turns the server's reply into stored ad
 * settings and cached ad rows. A caller is expected to chain the public methods. buildReportJson
 * collects identifiers, counters and device facts into one JSON string. postRequest sends that
 * string and returns the body of a 200 reply or null. handleResponse checks the reply's result
 * code, decrypts its data field with a key from getAppSignature and buildSignKey, then writes each
 * field it finds into AdSettings, or into the AdCacheDbHelper table for the item list. Every JSON
 * field name on both sides comes from the static key strings, which are shared state decoded once
 * when the class loads.
 */
package com.crystal.psp.cc.clean.ads.relodsp.netsync;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.crystal.psp.cc.clean.ads.posdu.cache.AdSettings;
import com.crystal.psp.cc.clean.ads.relodsp.bean.FrequencyConfig;
import com.crystal.psp.cc.clean.ads.relodsp.bean.LocationInfoBean;
import com.crystal.psp.cc.clean.ads.relodsp.db.AdCacheDbHelper;
import com.crystal.psp.cc.clean.ads.relodsp.db.AdRecord;
import com.crystal.psp.cc.clean.app.CrystalCleanApplication;
import com.crystal.psp.cc.clean.app.StringDecoder;
import com.crystal.psp.cc.clean.omsdua.AppConstants;
import com.crystal.psp.cc.clean.storage.util.AppUtils;
import com.crystal.psp.cc.clean.storage.util.SystemInfo;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless helper: every member is static, and the only shared state is the set of key strings
 * below, so the methods can be called from any context without creating an instance.
 */
public class ReportClient {
    /**
     * Each key is decoded once during class initialisation and then used as a JSON field name.
     * Several keys serve both directions: keyFirstRun, keyPromoSlot, keyBannerPromoSlot and
     * keyExitSlot are written into the request and also read back from the decrypted reply.
     * Renaming one therefore changes both shapes at once.
     */
    public static String keyImei = StringDecoder.decode("");
    public static String keyDeviceId = StringDecoder.decode("");
    public static String keyFirstRun = StringDecoder.decode("");
    public static String keyAndroidId = StringDecoder.decode("");
    public static String keyChannel = StringDecoder.decode("");
    public static String keyVersion = StringDecoder.decode("");
    /**
     * Field under which buildReportJson stores the caller's payLoadParam string unchanged.
     */
    public static String keyPayloadParam = StringDecoder.decode("");
    public static String keySystemId = StringDecoder.decode("");
    public static String keyLocation = StringDecoder.decode("");
    /**
     * In the request this key carries the promo slot counter. In the reply handleResponse reads
     * the same key as the start hour of the promo frequency config.
     */
    public static String keyPromoSlot = StringDecoder.decode("");
    public static String keyBannerPromoSlot = StringDecoder.decode("");
    public static String keySecondaryId = StringDecoder.decode("");
    public static String keyFlagFirst = StringDecoder.decode("");
    public static String keyExitSlot = StringDecoder.decode("");
    public static String keyModel = StringDecoder.decode("");
    public static String keyDiskInfo = StringDecoder.decode("");
    public static String keyExtraInfo = StringDecoder.decode("");
    public static String keyBannerStart = StringDecoder.decode("");
    public static String keyBannerEnd = StringDecoder.decode("");
    public static String keyBannerPeriod = StringDecoder.decode("");
    public static String keyLanguage = StringDecoder.decode("");
    public static String keyBannerPromoEnd = StringDecoder.decode("");
    public static String keyBannerPromoPeriod = StringDecoder.decode("");
    public static String keyHorizontalBannerStart = StringDecoder.decode("");
    public static String keyHorizontalBannerEnd = StringDecoder.decode("");
    public static String keyHorizontalBannerPeriod = StringDecoder.decode("");
    public static String keyNetworkType = StringDecoder.decode("");
    public static String keyOperator = StringDecoder.decode("");
    /**
     * keyResultCode and keyResultData are read only from the outer, unencrypted reply object.
     * Every other reply key is looked up in the decrypted data object.
     */
    public static String keyResultCode = StringDecoder.decode("");
    public static String keyResultData = StringDecoder.decode("");
    public static String keyPromoEnd = StringDecoder.decode("");
    public static String keyPromoPeriod = StringDecoder.decode("");
    public static String keyExitEnd = StringDecoder.decode("");
    public static String keyExitPeriod = StringDecoder.decode("");
    public static String keyFullScreenStart = StringDecoder.decode("");
    public static String keyFullScreenEnd = StringDecoder.decode("");
    public static String keyFullScreenPeriod = StringDecoder.decode("");
    /**
     * Key of the array whose entries become AdRecord rows. Each entry is read through keyItemName,
     * keyItemId, keyItemFormat, keyItemNetwork and keyItemStatus.
     */
    public static String keyItemList = StringDecoder.decode("");
    public static String keyItemName = StringDecoder.decode("");
    public static String keyItemId = StringDecoder.decode("");
    public static String keyItemFormat = StringDecoder.decode("");
    public static String keyItemNetwork = StringDecoder.decode("");
    public static String keyItemStatus = StringDecoder.decode("");
    public static String keyAppRecommendStart = StringDecoder.decode("");
    public static String keyAppRecommendEnd = StringDecoder.decode("");
    public static String keyAppRecommendPeriod = StringDecoder.decode("");
    public static String keyGameRecommendStart = StringDecoder.decode("");
    public static String keyGameRecommendEnd = StringDecoder.decode("");
    public static String keyGameRecommendPeriod = StringDecoder.decode("");
    /**
     * Key of the array of per-item action entries. keyItemId in each entry selects which item the
     * action id, count or time belongs to.
     */
    public static String keyActionList = StringDecoder.decode("");
    public static String keyActionId = StringDecoder.decode("");
    public static String keyActionFlag = StringDecoder.decode("");
    public static String keyCleanCacheDays = StringDecoder.decode("");
    public static String keyConfigText = StringDecoder.decode("");
    public static String keyConfigExtra = StringDecoder.decode("");
    public static String keyConfigNotice = StringDecoder.decode("");
    public static String keyDailyLimit = StringDecoder.decode("");
    public static String keyConfigTitle = StringDecoder.decode("");
    public static String keyConfigMessage = StringDecoder.decode("");
    public static String keyVirusCacheDays = StringDecoder.decode("");
    public static String keyAppNameSwitch = StringDecoder.decode("");
    public static String keyNotifySwitch = StringDecoder.decode("");
    public static String keyFloatSwitch = StringDecoder.decode("");
    public static String keyActionCount = StringDecoder.decode("");
    public static String keyActionTime = StringDecoder.decode("");
    public static String keyShowLimit = StringDecoder.decode("");
    /**
     * Server time read with getLong, so a non-numeric value throws and stops the rest of
     * handleResponse.
     */
    public static String keyServerTime = StringDecoder.decode("");
    public static String keyAdSwitch = StringDecoder.decode("");
    /**
     * The private keys from here to keyConfigLink, plus the three popup keys, are used only when
     * parsing the reply, never in the request.
     */
    private static String keyInstallSwitch = StringDecoder.decode("");
    private static String keyUninstallSwitch = StringDecoder.decode("");
    private static String keyWifiSwitch = StringDecoder.decode("");
    private static String keyLockScreenSwitch = StringDecoder.decode("");
    private static String keyChargeSwitch = StringDecoder.decode("");
    private static String keyUnlockSwitch = StringDecoder.decode("");
    private static String keyBoostCount = StringDecoder.decode("");
    private static String keyCoolCount = StringDecoder.decode("");
    private static String keyConfigLink = StringDecoder.decode("");
    /**
     * keyResultAdCount, keyRefreshInterval and keyResultAdInterval stay public while reading the
     * popup limits uses the private keys below, so outside code can only see the former.
     */
    public static String keyResultAdCount = StringDecoder.decode("");
    public static String keyRefreshInterval = StringDecoder.decode("");
    public static String keyResultAdInterval = StringDecoder.decode("");
    private static String keyPopupCount = StringDecoder.decode("");
    private static String keyPopupDailyCount = StringDecoder.decode("");
    private static String keyPopupInterval = StringDecoder.decode("");
    public static String keyPopupDelay = StringDecoder.decode("");
    public static String keySplashCount = StringDecoder.decode("");
    public static String keySplashInterval = StringDecoder.decode("");
    public static String keyStrategyDelay = StringDecoder.decode("");
    public static String keyStrategyInterval = StringDecoder.decode("");
    public static String keyStrategyRetry = StringDecoder.decode("");
    public static String keyExitInterstitialSwitch = StringDecoder.decode("");
    public static String keyExitInterstitialCount = StringDecoder.decode("");
    public static String keyExitInterstitialInterval = StringDecoder.decode("");
    public static String keyExitDialogSwitch = StringDecoder.decode("");
    public static String keyExitDialogCount = StringDecoder.decode("");
    public static String keyExitDialogInterval = StringDecoder.decode("");
    public static String keyCleanInterstitialCount = StringDecoder.decode("");
    public static String keyCleanInterstitialInterval = StringDecoder.decode("");
    public static String keyStrategyMode = StringDecoder.decode("");
    public static String keyStrategyPriority = StringDecoder.decode("");
    public static String keyStrategyRatio = StringDecoder.decode("");
    public static String keyStrategyLimit = StringDecoder.decode("");

    //获取apk签名
    public static String getAppSignature(Context context) {
        // Requests the installed package list with the GET_SIGNATURES flag (value 64) so that each
        // PackageInfo carries its signatures array. The loop then looks for this app's own entry.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(64);
        // A null list, or a list without this app's package, falls through to return null.
        // buildSignKey then receives a null signature.
        if (packages != null) {
            Iterator<PackageInfo> iterator = packages.iterator();
            while (iterator.hasNext()) {
                PackageInfo packageInfo = iterator.next();
                String packageName = packageInfo.packageName;
                String ownPackageName = context.getPackageName();
                // The comparison ignores case, and the first matching entry ends the scan.
                boolean matches = packageName.equalsIgnoreCase(ownPackageName);
                // Only the first signature is used, in the hex character form produced by
                // Signature.toCharsString. An app signed with several certificates is keyed by
                // whichever one comes first in the array.
                if (matches)
                    return packageInfo.signatures[0].toCharsString();
            }
        }
        return null;
    }

    //拼接广告请求参数
    public static String buildReportJson(Context context, String payLoadParam) {
        // The request is filled field by field inside one try block. If any getter throws, the
        // fields already put stay in place and the partial object is still serialised and
        // returned. For example, a failure in getDiskInfo sends everything except the disk info.
        JSONObject object = new JSONObject();
        try {
            String imeiString = AppUtils.getImei();
            object.put(keyImei, imeiString);
            String androidIdString = AppUtils.getAndroidId();
            object.put(keyAndroidId, androidIdString);
            String channelString = AppUtils.getChannel();
            object.put(keyChannel, channelString);
            String verisonCodeString = AppUtils.getVersionCode();
            object.put(keyVersion, verisonCodeString);
            // The caller's payload string is placed as is, with no encoding or validation.
            object.put(keyPayloadParam, payLoadParam);
            object.put(keyModel, Build.MODEL);
            object.put(keySystemId, SystemInfo.getSystemVersion());
            LocationInfoBean locationInfo = new LocationInfoBean(context);
            object.put(keyLocation, locationInfo.getLocation());
            // The two getDeviceIdentifier results, for arguments 2 and 3, go under separate keys,
            // keySecondaryId and keyDeviceId.
            object.put(keySecondaryId, AdSettings.getDeviceIdentifier(2));
            String deviceId = AdSettings.getDeviceIdentifier(3);
            object.put(keyDeviceId, deviceId);
            AdSettings.getInstance();
            // The stored first-run time is sent as given. A value of 0 means no time has been
            // stored yet, and later handleResponse may fill it from the server's keyFirstRun.
            Long firstRunTime = AdSettings.getFirstRunTime(context);
            object.put(keyFirstRun, firstRunTime);
            // The flag follows the stored time. On a fresh install the report carries 0 and true.
            // Once handleResponse stores a server time such as 1500000000000, later reports carry
            // that value and false.
            if (firstRunTime == 0L) {
                object.put(keyFlagFirst, true);
            } else {
                object.put(keyFlagFirst, false);
            }
            // The three slot counters are sent under keys that the reply reuses as start hours for
            // the promo, banner promo and exit frequency configs.
            int num1 = AdSettings.getPromoSlot(context);
            object.put(keyPromoSlot, num1);
            int num2 = AdSettings.getBannerPromoSlot(context);
            object.put(keyBannerPromoSlot, num2);
            int adTime = AdSettings.getExitSlot(context);
            object.put(keyExitSlot, adTime);

            String diskInfo = AppUtils.getDiskInfo(context);
            object.put(keyDiskInfo, diskInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns a string. At worst it is the serialised empty object when the very first
        // getter fails.
        return object.toString();
    }

    /**
     * Sends data as the POST body to url with a new client on each call. Only a status of exactly
     * 200 yields a body; any other status, or any exception in building or sending, returns null.
     * handleResponse treats null as a no-op, so these can be chained without a check.
     */
    public static String postRequest(Context context, String url, String data) {
        String responseString = null;
        HttpPost httpPost = new HttpPost(url);
        try {
            httpPost.setEntity(new StringEntity(data));
            HttpResponse response = new DefaultHttpClient().execute(httpPost);
            // A non-200 reply is dropped without reading its body, so error text from the server
            // never reaches the caller.
            if (response.getStatusLine().getStatusCode() == 200) {
                responseString = EntityUtils.toString(response.getEntity());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseString;
    }

    private static void onReported() {

    }

    //解析后台数据
    public static void handleResponse(Context context, String response) {
        // A null reply does nothing. All parsing and writing share one try block, so the first
        // exception stops the method where it is. Settings written before that point stay saved
        // and later ones are not applied. For example, a malformed entry in the item list leaves
        // the first seven frequency configs saved but skips the full-screen config and every
        // switch after it.
        if (response != null) {
            try {
                // Plain text check before parsing: a reply whose text lacks the result code key is
                // skipped without building a JSONObject.
                if (response.contains(keyResultCode)) {
                    JSONObject jsonObjectResult = new JSONObject(response);
                    if (jsonObjectResult != null) {
                        int resultCode = jsonObjectResult.optInt(keyResultCode);
                        // Only a result code of 10000 is acted on. Any other code, or a missing or
                        // non-numeric one that optInt turns into 0, leaves every setting as it
                        // was.
                        if (resultCode == 10000) {
                            // getString throws when the data field is missing, which ends the
                            // method through the outer catch before anything is written.
                            String result = jsonObjectResult.getString(keyResultData);
                            String signKey = "";
                            // An empty data string skips decryption and stays empty. Parsing it
                            // below then throws, so no settings change.
                            if (!TextUtils.isEmpty(result)) {
                                //用签名派生的密钥解密数据
                                String packSign = getAppSignature(CrystalCleanApplication.appContext);
                                signKey = buildSignKey(CrystalCleanApplication.appContext, packSign);
                                result = Crypto.decrypt(signKey, result);
                            }
                            // A null result from decryption skips every write below.
                            if (result != null) {
                                JSONObject resultJsonObject = new JSONObject(result);
                                if (resultJsonObject == null) {
                                    return;
                                }

                                //同一个配置对象依次读取、保存并重置
                                FrequencyConfig frequencyConfig = new FrequencyConfig();
                                if(resultJsonObject.has(keyPromoSlot)){
                                    frequencyConfig.startHour = resultJsonObject.optInt(keyPromoSlot);
                                }
                                if(resultJsonObject.has(keyPromoEnd)){
                                    frequencyConfig.endHour = resultJsonObject.optInt(keyPromoEnd);
                                }
                                if(resultJsonObject.has(keyPromoPeriod)){
                                    frequencyConfig.periodHours = resultJsonObject.optInt(keyPromoPeriod);
                                }
                                // Saved on every successful reply, even when none of the three
                                // promo keys is present. In that case the fresh object's default
                                // string overwrites whatever was stored before.
                                AdSettings.savePromoFrequency(context,frequencyConfig.toConfigString());

                                // Order of the blocks: promo, horizontal banner, exit, banner,
                                // banner promo, app recommend, game recommend, then full screen
                                // after the item list. Each one is reset, filled, then saved.
                                frequencyConfig.reset();
                                if(resultJsonObject.has(keyHorizontalBannerStart)){
                                    frequencyConfig.startHour = resultJsonObject.optInt(keyHorizontalBannerStart);
                                }
                                if(resultJsonObject.has(keyHorizontalBannerEnd)){
                                    frequencyConfig.endHour = resultJsonObject.optInt(keyHorizontalBannerEnd);
                                }
                                if(resultJsonObject.has(keyHorizontalBannerPeriod)){
                                    frequencyConfig.periodHours = resultJsonObject.optInt(keyHorizontalBannerPeriod);
                                }
                                AdSettings.saveHorizontalBannerFrequency(context,frequencyConfig.toConfigString());

                                frequencyConfig.reset();
                                // keyExitSlot doubles as the exit start hour here, just as it
                                // carries the exit slot counter in the request.
                                if(resultJsonObject.has(keyExitSlot)){
                                    frequencyConfig.startHour = resultJsonObject.optInt(keyExitSlot);
                                }
                                if(resultJsonObject.has(keyExitEnd)){
                                    frequencyConfig.endHour = resultJsonObject.optInt(keyExitEnd);
                                }
                                if(resultJsonObject.has(keyExitPeriod)){
                                    frequencyConfig.periodHours = resultJsonObject.optInt(keyExitPeriod);
                                }
                                AdSettings.saveExitFrequency(context,frequencyConfig.toConfigString());

                                frequencyConfig.reset();
                                if(resultJsonObject.has(keyBannerStart)){
                                    frequencyConfig.startHour = resultJsonObject.optInt(keyBannerStart);
                                }
                                if(resultJsonObject.has(keyBannerEnd)){
                                    frequencyConfig.endHour = resultJsonObject.optInt(keyBannerEnd);
                                }
                                if(resultJsonObject.has(keyBannerPeriod)){
                                    frequencyConfig.periodHours = resultJsonObject.optInt(keyBannerPeriod);
                                }
                                AdSettings.saveBannerFrequency(context,frequencyConfig.toConfigString());
                                frequencyConfig.reset();
                                // keyBannerPromoSlot is read as a start hour, mirroring how the
                                // request sends the banner promo counter under the same key.
                                if(resultJsonObject.has(keyBannerPromoSlot)) {
                                    frequencyConfig.startHour = resultJsonObject.optInt(keyBannerPromoSlot);
                                }
                                if(resultJsonObject.has(keyBannerPromoEnd)){
                                    frequencyConfig.endHour = resultJsonObject.optInt(keyBannerPromoEnd);
                                }
                                if(resultJsonObject.has(keyBannerPromoPeriod)){
                                    frequencyConfig.periodHours = resultJsonObject.optInt(keyBannerPromoPeriod);
                                }
                                AdSettings.saveBannerPromoFrequency(context,frequencyConfig.toConfigString());

                                frequencyConfig.reset();
                                if(resultJsonObject.has(keyAppRecommendStart)){
                                    frequencyConfig.startHour = resultJsonObject.optInt(keyAppRecommendStart);
                                }
                                if(resultJsonObject.has(keyAppRecommendEnd)){
                                    frequencyConfig.endHour = resultJsonObject.optInt(keyAppRecommendEnd);
                                }
                                if(resultJsonObject.has(keyAppRecommendPeriod)){
                                    frequencyConfig.periodHours = resultJsonObject.optInt(keyAppRecommendPeriod);
                                }
                                AdSettings.saveAppRecommendFrequency(context,frequencyConfig.toConfigString());

                                frequencyConfig.reset();
                                if(resultJsonObject.has(keyGameRecommendStart)){
                                    frequencyConfig.startHour = resultJsonObject.optInt(keyGameRecommendStart);
                                }
                                if(resultJsonObject.has(keyGameRecommendEnd)){
                                    frequencyConfig.endHour = resultJsonObject.optInt(keyGameRecommendEnd);
                                }
                                if(resultJsonObject.has(keyGameRecommendPeriod)){
                                    frequencyConfig.periodHours = resultJsonObject.optInt(keyGameRecommendPeriod);
                                }
                                AdSettings.saveGameRecommendFrequency(context,frequencyConfig.toConfigString());

                                // The item list replaces the cached rows only when the array has
                                // at least one entry. An empty array keeps the old rows, and a
                                // reply without the key leaves the table untouched.
                                if(resultJsonObject.has(keyItemList)){
                                    JSONArray jsonArrayContent = resultJsonObject.getJSONArray(keyItemList);
                                    AdCacheDbHelper adCacheDbHelper = new AdCacheDbHelper(context);
                                    if (jsonArrayContent != null && jsonArrayContent.length() > 0) {
                                        adCacheDbHelper.clearTable();
                                    }
                                    // Each entry is read with getString and parsed again. This
                                    // accepts both a nested object, whose text form is re-parsed,
                                    // and a string holding JSON. Any other entry, such as a
                                    // number, throws and stops the rest of the method.
                                    for (int i=0 ; i< jsonArrayContent.length() ; i++){
                                        JSONObject adJsonObject = new JSONObject(jsonArrayContent.getString(i));
                                        AdRecord adRecord = new AdRecord();
                                        // Fields absent from an entry keep the AdRecord defaults.
                                        // optInt turns a non-numeric value into 0 rather than
                                        // failing.
                                        if(adJsonObject.has(keyItemName)){
                                            adRecord.link = adJsonObject.optString(keyItemName);
                                        }

                                        if(adJsonObject.has(keyItemId)){
                                            adRecord.placementId = adJsonObject.optInt(keyItemId);
                                        }

                                        if(adJsonObject.has(keyItemFormat)){
                                            adRecord.format = adJsonObject.optInt(keyItemFormat);
                                        }

                                        if(adJsonObject.has(keyItemNetwork)){
                                            adRecord.network = adJsonObject.optInt(keyItemNetwork);
                                        }

                                        if (adJsonObject.has(keyItemStatus)){
                                            adRecord.status = adJsonObject.optInt(keyItemStatus);
                                        }
                                        // The title joins placement id, network and format as
                                        // decimal text with no separator. For example, placement
                                        // 12, network 3 and format 1 give "1231".
                                        adRecord.title = "" + adRecord.placementId + adRecord.network + adRecord.format;

                                        // Rows are inserted one at a time after the clear. A throw
                                        // partway through leaves only the entries before it in the
                                        // table.
                                        adCacheDbHelper.insertRecord(adRecord);
                                    }


                                }

                                // The full-screen block comes after the item list. If parsing the
                                // list throws, the full-screen config and every later setting keep
                                // their old stored values.
                                frequencyConfig.reset();
                                if(resultJsonObject.has(keyFullScreenStart)){
                                    frequencyConfig.startHour = resultJsonObject.optInt(keyFullScreenStart);
                                }
                                if(resultJsonObject.has(keyFullScreenEnd)){
                                    frequencyConfig.endHour = resultJsonObject.optInt(keyFullScreenEnd);
                                }
                                if(resultJsonObject.has(keyFullScreenPeriod)){
                                    frequencyConfig.periodHours = resultJsonObject.optInt(keyFullScreenPeriod);
                                }
                                AdSettings.saveFullScreenFrequency(context,frequencyConfig.toConfigString());

                                // Each action entry needs keyItemId plus the field being set. An
                                // entry that has only one of them is skipped for that field, and
                                // entries are applied in array order, so a later entry for the
                                // same item id overwrites an earlier one.
                                if(resultJsonObject.has(keyActionList)){
                                    JSONArray jsonArrayAction = resultJsonObject.getJSONArray(keyActionList);
                                    for (int j = 0; j < jsonArrayAction.length(); j++) {
                                        JSONObject jsonActionObject = new JSONObject(jsonArrayAction.getString(j));
                                        if (jsonActionObject.has(keyActionId) && jsonActionObject.has(keyItemId)) {
                                            // The action id is read with optInt and widened to
                                            // long. A non-numeric id therefore stores 0 instead of
                                            // failing.
                                            AdSettings.setActionId(context, jsonActionObject.optInt(keyItemId), (long) jsonActionObject.optInt(keyActionId));
                                        }

                                        if (jsonActionObject.has(keyActionCount) && jsonActionObject.has(keyItemId)) {
                                            // Unlike the line above, getInt throws on a
                                            // non-numeric count or item id, which aborts the
                                            // remaining entries and every setting after the list.
                                            AdSettings.setActionCount(context, jsonActionObject.getInt(keyItemId), jsonActionObject.getInt(keyActionCount));
                                        }

                                        if (jsonActionObject.has(keyActionTime) && jsonActionObject.has(keyItemId)) {
                                            // The action time is read as a long with getLong, so
                                            // values beyond the int range are kept intact.
                                            long time = jsonActionObject.getLong(keyActionTime);
                                            AdSettings.setActionTime(context, jsonActionObject.getInt(keyItemId), time);
                                        }
                                    }
                                }

                                // getInt here throws on a non-numeric flag, ending the method
                                // before the text and count settings below.
                                if (resultJsonObject.has(keyActionFlag)) {
                                    int actionFlag = resultJsonObject.getInt(keyActionFlag);
                                    AdSettings.setActionFlag(context, actionFlag);
                                }

                                // The blocks from here on write only when their key is present, so
                                // an omitted field keeps its stored value. The frequency configs
                                // above behave differently: they are saved on every reply.
                                if(resultJsonObject.has(keyConfigText)){
                                    String content = resultJsonObject.optString(keyConfigText);
                                    AdSettings.setConfigText(context,content);
                                }

                                if(resultJsonObject.has(keyConfigExtra)){
                                    String content = resultJsonObject.optString(keyConfigExtra);
                                    AdSettings.setConfigExtra(context,content);
                                }

                                if(resultJsonObject.has(keyConfigNotice)){
                                    String content = resultJsonObject.optString(keyConfigNotice);
                                    AdSettings.setConfigNotice(context,content);
                                }
                                if(resultJsonObject.has(keyDailyLimit)){
                                    int count = resultJsonObject.optInt(keyDailyLimit);
                                    AdSettings.setDailyLimit(context,count);
                                }

                                // The server's first-run time is adopted only while none is stored
                                // (0). After that, later replies cannot change it, and
                                // buildReportJson starts sending false for keyFlagFirst.
                                long firstTime = AdSettings.getFirstRunTime(context);
                                if(firstTime == 0 && resultJsonObject.has(keyFirstRun)){
                                    firstTime = resultJsonObject.optLong(keyFirstRun);
                                    AdSettings.setFirstRunTime(context,firstTime);
                                }

                                // optInt stores 0 for a present but non-numeric value, so a field
                                // the server sends with a bad value clears the limit instead of
                                // leaving it alone.
                                if(resultJsonObject.has(keyShowLimit)){
                                    int count = resultJsonObject.optInt(keyShowLimit);
                                    AdSettings.setShowLimit(context,count);
                                }
                                if (resultJsonObject.has(keyServerTime)) {
                                    long time = resultJsonObject.getLong(keyServerTime);
                                    AdSettings.setServerTime(context, time);
                                }

                                // The value is handed to AdSettings as received, with no range
                                // check.
                                if (resultJsonObject.has(keyAdSwitch)) {
                                    int switcher = resultJsonObject.optInt(keyAdSwitch);
                                    AdSettings.setAdSwitch(context, switcher);
                                }
                                if(resultJsonObject.has(keyConfigTitle)){
                                    String content = resultJsonObject.optString(keyConfigTitle);
                                    AdSettings.setConfigTitle(context,content);
                                }

                                if(resultJsonObject.has(keyConfigMessage)){
                                    String content = resultJsonObject.optString(keyConfigMessage);
                                    AdSettings.setConfigMessage(context,content);
                                }

                                // The notification and floating switches are stored as raw ints
                                // from the reply.
                                if(resultJsonObject.has(keyNotifySwitch)){
                                    int flag = resultJsonObject.optInt(keyNotifySwitch);
                                    AdSettings.setNotifySwitch(context,flag);
                                }

                                if(resultJsonObject.has(keyFloatSwitch)){
                                    int flag = resultJsonObject.optInt(keyFloatSwitch);
                                    AdSettings.setFloatSwitch(context,flag);
                                }

                                // The day counts for clean and virus caches are stored as
                                // received; no lower bound is applied here.
                                if (resultJsonObject.has(keyCleanCacheDays)) {
                                    int days = resultJsonObject.optInt(keyCleanCacheDays);
                                    AdSettings.setCleanCacheDays(context, days);
                                }

                                if (resultJsonObject.has(keyVirusCacheDays)) {
                                    int days = resultJsonObject.optInt(keyVirusCacheDays);
                                    AdSettings.setVirusCacheDays(context, days);
                                }

                                if (resultJsonObject.has(keyAppNameSwitch)) {
                                    int switcher = resultJsonObject.optInt(keyAppNameSwitch);
                                    AdSettings.setAppNameSwitch(context, switcher);
                                }

                                // The lock screen, charge, unlock, install, uninstall and wifi
                                // switches are each written independently. Any subset may appear
                                // in one reply.
                                if (resultJsonObject.has(keyLockScreenSwitch)) {
                                    int switcher = resultJsonObject.optInt(keyLockScreenSwitch);
                                    AdSettings.setLockScreenSwitch(context, switcher);
                                }
                                if (resultJsonObject.has(keyChargeSwitch)) {
                                    int switcher = resultJsonObject.optInt(keyChargeSwitch);
                                    AdSettings.setChargeSwitch(context, switcher);
                                }
                                if (resultJsonObject.has(keyUnlockSwitch)) {
                                    int switcher = resultJsonObject.optInt(keyUnlockSwitch);
                                    AdSettings.setUnlockSwitch(context, switcher);
                                }
                                if (resultJsonObject.has(keyInstallSwitch)) {
                                    int switcher = resultJsonObject.optInt(keyInstallSwitch);
                                    AdSettings.setInstallSwitch(context, switcher);
                                }
                                if (resultJsonObject.has(keyUninstallSwitch)) {
                                    int switcher = resultJsonObject.optInt(keyUninstallSwitch);
                                    AdSettings.setUninstallSwitch(context, switcher);
                                }
                                if (resultJsonObject.has(keyWifiSwitch)) {
                                    int switcher = resultJsonObject.optInt(keyWifiSwitch);
                                    AdSettings.setWifiSwitch(context, switcher);
                                }
                                // The three popup values use private keys and are written one
                                // after another. Each is optional on its own.
                                if (resultJsonObject.has(keyPopupCount)) {
                                    int count = resultJsonObject.optInt(keyPopupCount);
                                    AdSettings.setPopupCount(context, count);
                                }
                                if (resultJsonObject.has(keyPopupDailyCount)) {
                                    int count = resultJsonObject.optInt(keyPopupDailyCount);
                                    AdSettings.setPopupDailyCount(context, count);
                                }
                                if (resultJsonObject.has(keyPopupInterval)) {
                                    int interval = resultJsonObject.optInt(keyPopupInterval);
                                    AdSettings.setPopupInterval(context, interval);
                                }

                                if (resultJsonObject.has(keyPopupDelay)) {
                                    int interval = resultJsonObject.optInt(keyPopupDelay);
                                    AdSettings.setPopupDelay(context, interval);
                                }
                                // Boost and cool counts are read only from the reply and never
                                // sent in the request.
                                if (resultJsonObject.has(keyBoostCount)) {
                                    int count = resultJsonObject.optInt(keyBoostCount);
                                    AdSettings.setBoostCount(context, count);
                                }

                                if (resultJsonObject.has(keyCoolCount)) {
                                    int count = resultJsonObject.optInt(keyCoolCount);
                                    AdSettings.setCoolCount(context, count);
                                }
                                // The config link is stored as the raw string, with no format
                                // check.
                                if (resultJsonObject.has(keyConfigLink)) {
                                    String content = resultJsonObject.optString(keyConfigLink);
                                    AdSettings.setConfigLink(context, content);
                                }

                                if (resultJsonObject.has(keyResultAdCount)) {
                                    int count = resultJsonObject.optInt(keyResultAdCount);
                                    AdSettings.setResultAdCount(context, count);
                                }

                                if (resultJsonObject.has(keyRefreshInterval)) {
                                    // optInt reads the interval as an int, and it is then widened
                                    // to long for the setter.
                                    long time = resultJsonObject.optInt(keyRefreshInterval);
                                    AdSettings.setRefreshInterval(context, time);
                                }
                                if (resultJsonObject.has(keyResultAdInterval)) {
                                    int count = resultJsonObject.optInt(keyResultAdInterval);
                                    AdSettings.setResultAdInterval(context, count);
                                }


                                // The splash and clean interstitial limits follow the same
                                // pattern: they are written only when present, and non-numeric
                                // values become 0.
                                if(resultJsonObject.has(keySplashCount)){
                                    int count = resultJsonObject.optInt(keySplashCount);
                                    AdSettings.setSplashCount(context,count);
                                }
                                if(resultJsonObject.has(keySplashInterval)){
                                    int count = resultJsonObject.optInt(keySplashInterval);
                                    AdSettings.setSplashInterval(context,count);
                                }
                                if(resultJsonObject.has(keyCleanInterstitialCount)){
                                    int count = resultJsonObject.optInt(keyCleanInterstitialCount);
                                    AdSettings.setCleanInterstitialCount(context,count);
                                }
                                if(resultJsonObject.has(keyCleanInterstitialInterval)){
                                    int count = resultJsonObject.optInt(keyCleanInterstitialInterval);
                                    AdSettings.setCleanInterstitialInterval(context,count);
                                }

                                // The strategy values from here down to the retry count are
                                // written in the order they appear in the code, each only when its
                                // key is present.
                                if(resultJsonObject.has(keyStrategyMode)){
                                    int count = resultJsonObject.optInt(keyStrategyMode);
                                    AdSettings.setStrategyMode(context,count);
                                }
                                if(resultJsonObject.has(keyStrategyPriority)){
                                    int count = resultJsonObject.optInt(keyStrategyPriority);
                                    AdSettings.setStrategyPriority(context,count);
                                }
                                if(resultJsonObject.has(keyStrategyRatio)){
                                    int count = resultJsonObject.optInt(keyStrategyRatio);
                                    AdSettings.setStrategyRatio(context,count);
                                }

                                if(resultJsonObject.has(keyStrategyLimit)){
                                    int count = resultJsonObject.optInt(keyStrategyLimit);
                                    AdSettings.setStrategyLimit(context,count);
                                }

                                if(resultJsonObject.has(keyStrategyDelay)){
                                    int count = resultJsonObject.optInt(keyStrategyDelay);
                                    AdSettings.setStrategyDelay(context,count);

                                }

                                if(resultJsonObject.has(keyStrategyInterval)){
                                    int count = resultJsonObject.optInt(keyStrategyInterval);
                                    AdSettings.setStrategyInterval(context,count);

                                }
                                if(resultJsonObject.has(keyStrategyRetry)){
                                    int count = resultJsonObject.optInt(keyStrategyRetry);
                                    AdSettings.setStrategyRetry(context,count);
                                }
                                // The exit dialog and exit interstitial switches, counts and
                                // intervals are each optional and stored as ints.
                                if(resultJsonObject.has(keyExitDialogSwitch)){
                                    int count = resultJsonObject.optInt(keyExitDialogSwitch);
                                    AdSettings.setExitDialogSwitch(context,count);
                                }
                                if(resultJsonObject.has(keyExitDialogCount)){
                                    int count = resultJsonObject.optInt(keyExitDialogCount);
                                    AdSettings.setExitDialogCount(context,count);
                                }
                                if(resultJsonObject.has(keyExitDialogInterval)){
                                    int count = resultJsonObject.optInt(keyExitDialogInterval);
                                    AdSettings.setExitDialogInterval(context,count);
                                }
                                if(resultJsonObject.has(keyExitInterstitialSwitch)){
                                    int count = resultJsonObject.optInt(keyExitInterstitialSwitch);
                                    AdSettings.setExitInterstitialSwitch(context,count);
                                }
                                if(resultJsonObject.has(keyExitInterstitialCount)){
                                    int count = resultJsonObject.optInt(keyExitInterstitialCount);
                                    AdSettings.setExitInterstitialCount(context,count);
                                }
                                if(resultJsonObject.has(keyExitInterstitialInterval)){
                                    int count = resultJsonObject.optInt(keyExitInterstitialInterval);
                                    AdSettings.setExitInterstitialInterval(context,count);
                                }
                                // Reached only when every step above ran without an exception. A
                                // reply that fails partway never gets here.
                                onReported();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //由签名和本地前缀生成解密密钥
    public static String buildSignKey(Context context, String signature) {
        // The returned key is the prefix from AdSettings followed by AppConstants.currentKey. The
        // signature only feeds messageDigest.update, so for any non-null signature the key does
        // not depend on it. A null signature throws at getBytes, and so does an unknown digest
        // algorithm name; both return null.
        String signKey = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
            messageDigest.update(signature.getBytes());
            String currentKey = AppConstants.currentKey;
            // With a stored prefix "ab" and a currentKey of "cd", the key is "abcd".
            signKey = AdSettings.getKeyPrefix(context) + currentKey;
            return signKey;
        } catch (Exception e) {
            signKey = null;
        }
        return signKey;
    }
}
