/*
 * Wraps a native DRM client for Android apps as one shared instance per process. On first creation
 * it writes the native config file, creates the log folders, checks runtime permissions, runs the
 * startup cleanups the native side asks for and selects PlayReady. Each operation then checks
 * permissions, calls a DxDrmDlcJniWrapper function that returns a raw result and passes that
 * result to handleDrmResult. That method turns the code into an exception, or for code 1000 runs
 * an HTTP loop that sends native-built requests and returns the responses until the native side
 * stops asking. Cookies, the HTTP timeout, the clock flag and the log config are static and shared
 * by every call.
 */
package com.brivolor.drmdlc.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.brivolor.drmdlc.api.exceptions.DrmAndroidPermissionMissingException;
import com.brivolor.drmdlc.api.exceptions.DrmClientInitFailureException;
import com.brivolor.drmdlc.api.exceptions.DrmCommunicationFailureException;
import com.brivolor.drmdlc.api.exceptions.DrmGeneralFailureException;
import com.brivolor.drmdlc.api.exceptions.DrmHttpAuthenticationRequired;
import com.brivolor.drmdlc.api.exceptions.DrmInvalidFormatException;
import com.brivolor.drmdlc.api.exceptions.DrmNotProtectedException;
import com.brivolor.drmdlc.api.exceptions.DrmNotSupportedException;
import com.brivolor.drmdlc.api.exceptions.DrmServerSoapErrorException;
import com.brivolor.drmdlc.api.exceptions.DrmUpdateRequiredException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements both the main and the debug interface on one object, so getDebugInterface can return
 * the same instance, and any debug setting such as client-side test personalization changes how
 * later main-interface calls behave.
 */
public final class DxDrmDlc implements IDxDrmDlc, IDxDrmDlcDebug {
    private static final String TAG = "DxDrmDlc";
    /**
     * Process-wide singleton. It is assigned only after the permission check passes, and every
     * later getDxDrmDlc call returns it unchanged.
     */
    private static IDxDrmDlc g_dxDrmDlc = null;
    /**
     * Static guard so that log and config setup runs only once per process, even if a failed
     * permission check makes getDxDrmDlc construct a second instance.
     */
    private static boolean bInitialized = false;
    /**
     * Static log configuration. The config file and log folders are built from it only during the
     * first successful init; later replacements change only what getLogsConfiguration returns.
     */
    private static DxLogConfig mLogConfig = null;
    /**
     * Always written to the config file first, before any lines from prepareConfigFileString. The
     * prepared lines may repeat the same keys with other values.
     */
    private static final String DEFAULT_CONFIG = "DisabledModules = 10\nDebugLevel = 10\nLogcatLogs = True\nPeriodicObsoleteRightsCleanup = False\nSkipContentDownloadAfterLicAcq = True\nFirstPlayExpirationOneDateAsEndDate = True\n";
    /**
     * Per-instance switch read by performPersonalization. When true, the network exchange is
     * replaced by copying a bundled provisioning asset and personalizing locally.
     */
    private boolean mPerformClientTestPersonalization = false;
    private Context context;
    /**
     * Holds a complete header line of the form "Cookie: a; b", or null for no cookie header. It is
     * built by setCookies and split again by jniHandleHttpAvailableAction before each HTTP
     * request.
     */
    private static String mCookies = null;
    private static final String URI_SCHEME_MMS = "mms";
    private static final String URI_SCHEME_RSTP = "rstp";
    private static final String URI_SCHEME_HTTP = "http";
    private static final String URI_SCHEME_HTTPS = "https";
    private static final String URI_SCHEME_FILE = "file";
    /**
     * Becomes true only after a successful performSecClockSet and is read by verifySecClockSet.
     * Nothing in this class sets it back to false.
     */
    private static boolean g_isClockSet = false;
    /**
     * Read timeout in seconds for every HTTP exchange driven by jniHandleHttpAvailableAction. The
     * int setConfigurationParams overload keeps it between 5 and 300.
     */
    private static int mHttpTimeoutInSec = 60;

    /**
     * Delegates with a null log config. Any config stored by an earlier call therefore stays in
     * place.
     */
    public static synchronized IDxDrmDlc getDxDrmDlc(Context context) throws DrmClientInitFailureException, DrmAndroidPermissionMissingException {
      return getDxDrmDlc(context, null);
    }

    /**
     * Synchronized on the class, so concurrent first calls cannot both create an instance. A
     * non-null logConfig replaces the stored one even when the singleton already exists, but the
     * config file is not rewritten once init has run.
     */
    public static synchronized IDxDrmDlc getDxDrmDlc(Context context, DxLogConfig logConfig) throws DrmClientInitFailureException, DrmAndroidPermissionMissingException {
        printTraceString("getDxDrmDlc");
        if (logConfig != null) {
            mLogConfig = logConfig;
        }

        // The instance is constructed before permissions are checked, so the config file is
        // written even on failure. If the check throws, g_dxDrmDlc stays null and the next call
        // tries again.
        if (g_dxDrmDlc == null) {
            DxDrmDlc dxDrm = new DxDrmDlc(context);

            //will throw exception in case needed permission is not granted
            checkPermissions(context, true);

            // Stored before postUpgrade and setActiveDrmScheme run. If either of them throws, the
            // instance stays cached and later calls return it without repeating those steps.
            g_dxDrmDlc = dxDrm;
            dxDrm.postUpgrade();
            try {
                dxDrm.setActiveDrmScheme(IDxDrmDlc.DrmScheme.PLAYREADY);
            } catch (DrmNotSupportedException e) {
                // should never reach here. better be safe then sorry.
                throw new DrmClientInitFailureException(
                        EDxDrmStatus.DX_ERROR_GENERAL_FAILURE);
            }             
        }

        // Update context in case it has been changed by the user
        DxBroadcastReceiver dxBroadcastReceiver = DxBroadcastReceiver.getDxBroadcastReceiver();
        // Passes the context of every call to the broadcast receiver. DxPlatformUtils keeps the
        // context from construction, which the no-argument permission check uses.
        dxBroadcastReceiver.setContext(context);

        return g_dxDrmDlc;
    }

    /**
     * Below API level 23, Android grants permissions at install time, so the check is skipped.
     * From 23 on, it uses the context stored by the constructor, which is why getDxDrmDlc must run
     * before any other call.
     */
    private static void checkPermissions() throws DrmAndroidPermissionMissingException{
        if (android.os.Build.VERSION.SDK_INT >= 23) {
                checkPermissions(DxPlatformUtils.getContext());
        }
    }

    /**
     * Collects the permissions from the list below that are not granted, in list order. If any are
     * missing, it throws once with all of them, instead of stopping at the first.
     */
    private static void checkPermissions(Context ctx) throws DrmAndroidPermissionMissingException{

        String permissions[] = new String[5];
        permissions[0] = Manifest.permission.ACCESS_NETWORK_STATE;
        permissions[1] = Manifest.permission.ACCESS_WIFI_STATE;
        permissions[2] = Manifest.permission.BLUETOOTH;
        permissions[3] = Manifest.permission.BLUETOOTH_ADMIN;
        permissions[4] = Manifest.permission.READ_PHONE_STATE;

        int permissionsCount = 0;
        // Only the first permissionsCount slots are filled; the rest stay null and are never
        // copied out.
        String[] permissionsMissing = new String[6];

        for (String permission : permissions) {
            if (PackageManager.PERMISSION_GRANTED == PermissionChecker.checkSelfPermission(ctx, permission)) {
                // no need to do anything,
                // permission already granted
            }
            else {
                permissionsMissing[permissionsCount] = permission;
                permissionsCount++;
            }
        }
        // Copies the filled prefix into an array of exact length. For example, if only
        // READ_PHONE_STATE is denied, the exception carries a one-element array holding that name.
        if (permissionsCount > 0)
        {
            String[] tempPermissionsMissing = new String[permissionsCount];
            for (int i = 0; i < permissionsCount; ++i)
            {
                tempPermissionsMissing[i] = permissionsMissing[i];
            }

            //This case considered fatal crash for consuming application.
            throw new DrmAndroidPermissionMissingException(
                    EDxDrmStatus.DX_ERROR_FATAL_ERROR,tempPermissionsMissing);
        }
    }

    /**
     * When force is true the check runs on every API level. getDxDrmDlc uses this, so creation
     * checks permissions even on devices below 23.
     */
    private static void checkPermissions(Context ctx, boolean force) throws DrmAndroidPermissionMissingException
    {
        if (force || android.os.Build.VERSION.SDK_INT >= 23)
        {
            checkPermissions(ctx);
        }
    }

    /**
     * Stores the context for asset and private-folder access and registers it with DxPlatformUtils
     * before init. Permission checks made later without a context depend on this order.
     */
    private DxDrmDlc(Context context) throws DrmClientInitFailureException {
        this.context = context;
        //In case the applications wants to init this lib class use this as first call
        DxPlatformUtils.setContext(context);
        init();
    }

    /**
     * Runs initLogSettings only on the first construction in the process; bInitialized is static,
     * so later instances skip it.
     */
    private void init() throws DrmClientInitFailureException {
        if (!bInitialized) {
            initLogSettings();
            bInitialized = true;
        }
    }

    /**
     * The body is empty, so trace calls have no effect beyond building their argument strings at
     * the call sites.
     */
    private static void printTraceString(String TraceString) {

    }

    /***
     * Setting the log configuration and create logs folder
     */
    private void initLogSettings() {
        // An IOException while writing the config file is ignored. Init continues, and the native
        // side sees whatever file, if any, is on disk.
        try {
            generateConfigFile(prepareConfigFileString());
        } catch (IOException e) {
        }

        // Creates the HTTP and PlayReady log folders, with any missing parents, only for paths
        // that are set. This runs after the config file that names these paths has been written.
        if (mLogConfig != null) {
            if (null != mLogConfig.getHttpLogPath()) {
                File fileHttp = new File(mLogConfig.getHttpLogPath());
                fileHttp.mkdirs();
            }

            if (null != mLogConfig.getPlayReadyLogPath()) {
                File filePr = new File(mLogConfig.getPlayReadyLogPath());
                filePr.mkdirs();
            }
        }
    }

    /***
     * generate Config File
     * @param prepareConfigFileString instruct this function what to write to the config file
     * @throws IOException
     */

    private void generateConfigFile(String prepareConfigFileString) throws IOException {
        // getDir with mode 0 (MODE_PRIVATE) returns the app-private "DxDrm" folder and creates it
        // if needed. FileOutputStream truncates any existing DxDrmConfig.txt, so each first init
        // replaces the file.
        File dir = context.getDir("DxDrm", 0);
        String configFileName = "DxDrmConfig.txt";
        String filePath = dir + "/" + configFileName;
        FileOutputStream inputStream = new FileOutputStream(filePath);
        // String.getBytes uses the platform default charset. The prepared lines follow
        // DEFAULT_CONFIG directly, so the file is the default block plus the extra lines.
        inputStream.write(DEFAULT_CONFIG.getBytes());
        if(null != prepareConfigFileString) {
            inputStream.write(prepareConfigFileString.getBytes());
        }

        inputStream.close();
    }

    /***
     * prepare message "commands" in a string that will be written to the config file
     * @return String
     */

    private String prepareConfigFileString() {
        // The result depends only on mLogConfig. With a config it adds key, logcat, level, module
        // and optional log-path lines after the two fixed lines; without one, the else branch
        // replaces the whole string.
        String configString = "";

        configString += "EnableLaunchBrowser = False\n";
        configString += "ClearPlayReadyStoreAutomatically = False\n";

        if (mLogConfig != null) {

            configString += "KeyFileName = DxKeyFile.dat\n";

            // enable logs
            configString += "LogcatLogs = True\n";

            // Writes the integer form of the configured log level. For example, a level whose
            // getIntLogLevel returns 3 produces "DebugLevel = 3".
            configString = configString + "DebugLevel = " + mLogConfig.getLogLevel().getIntLogLevel() + "\n";

            configString = configString + "DisabledModules = " + mLogConfig.getDisableModules() + "\n";

            if (null != mLogConfig.getHttpLogPath()) {
                configString = configString + "HttpLog = " + mLogConfig.getHttpLogPath() + "\n";
            }

            if (null != mLogConfig.getPlayReadyLogPath()) {
                configString = configString + "PlayReadyLog = " + mLogConfig.getPlayReadyLogPath() + "\n";
            }


        } else {
            // This assignment replaces the two fixed lines added above. With no log config, the
            // file therefore holds DEFAULT_CONFIG followed only by "LogcatLogs = False".
            configString = "LogcatLogs = False\n";
        }
        return configString;
    }

    @Override
    public IDxRightsInfo[] getRightsInfo(Context context, Uri uri) throws DrmGeneralFailureException,
            FileNotFoundException, DrmNotProtectedException, DrmInvalidFormatException, IOException,
            DrmCommunicationFailureException, DrmAndroidPermissionMissingException {
        printTraceString("getRightsInfo() uri = " + uri.getPath());

        checkPermissions();

        // Turns the Uri into a file path through DxDrmUtils before the path-based overload runs
        // the native query.
        String fileName = DxDrmUtils.resolveFile(context, uri);

        return getRightsInfo(context, fileName);
    }

    @Override
    public IDxRightsInfo[] getRightsInfo(Context context, String fileName)
            throws DrmGeneralFailureException, FileNotFoundException,
            DrmNotProtectedException, DrmInvalidFormatException, IOException,
            DrmCommunicationFailureException, DrmAndroidPermissionMissingException {

        printTraceString("getRightsInfo() fileName = " + fileName);

        checkPermissions();

        // Reads the rights once. If any record reports SECURE_CLOCK_NOT_SET, it tries one secure
        // clock set and then reads the rights again, so a single call can cause two native queries
        // and one network exchange.
        IDxRightsInfo[] serviceRightsInfo = tryGetRightsInfo(context, fileName);

        if(null != serviceRightsInfo && serviceRightsInfo.length> 0 ) {

            boolean   needsToSetClock = false;

            for (int i = 0; i < serviceRightsInfo.length; i++) {
                if (serviceRightsInfo[i].getStatus() == IDxRightsInfo.RightsStatus.SECURE_CLOCK_NOT_SET) {
                    needsToSetClock = true;
                }
            }

            // Only three exception types from performSecClockSet are logged and swallowed. A
            // DrmCommunicationFailureException or a permission exception still leaves
            // getRightsInfo.
            if (needsToSetClock) {
                try {
                    performSecClockSet();
                    // Reached only if performSecClockSet returned without throwing. Clearing the
                    // flag here makes it mark success, so the re-read below happens only after a
                    // clock set that worked.
                    needsToSetClock = false;
                } catch (DrmServerSoapErrorException e) {
                    Log.e(TAG, "performSecClockSet: DrmServerSoapErrorException");
                } catch (DrmHttpAuthenticationRequired e) {
                    Log.e(TAG, "performSecClockSet: DrmHttpAuthenticationRequired");
                } catch (DrmGeneralFailureException e) {
                    Log.e(TAG, "performSecClockSet: DrmGeneralFailureException");
                }

                if (!needsToSetClock) {

                    serviceRightsInfo = tryGetRightsInfo(context, fileName);
                }
            }
        }



        // May be null when the native side reports no records. When the clock set failed, this is
        // the first result, still marked SECURE_CLOCK_NOT_SET.
        return serviceRightsInfo;
    }

    public IDxRightsInfo[] tryGetRightsInfo(Context context, String fileName)  throws DrmGeneralFailureException,
        FileNotFoundException, DrmNotProtectedException, DrmInvalidFormatException, IOException,
            DrmAndroidPermissionMissingException {

        checkPermissions();

        IDxRightsInfo[] rightsInfo = null;
        // Prepares the native rights list for this file. The records are then counted and wrapped
        // between this call and RiTerminateRightsInfo.
        int nativeRetVal = DxDrmDlcJniWrapper.RiPrepareForRightsInfo(fileName);

        try {
            // Code 1000 here runs the HTTP loop before the count is read. A communication failure
            // is turned into a general failure because this method does not declare it.
            handleDrmResult(nativeRetVal);
        } catch (DrmCommunicationFailureException e) {
            Log.e(TAG, "Wrong exception was thrown.. Throwing general exception.");
            throw new DrmGeneralFailureException();
        }

        // A count of zero or less leaves rightsInfo null, so callers receive null rather than an
        // empty array.
        int numberOfRecords = DxDrmDlcJniWrapper.RiGetNumberOfItems();
        if (numberOfRecords > 0) {
            rightsInfo = new IDxRightsInfo[numberOfRecords];
            for (int i = 0; i < rightsInfo.length; i++) {
                // Each DxRightsInfo is built with its index into the native list, and all of them
                // are built before RiTerminateRightsInfo runs.
                rightsInfo[i] = new DxRightsInfo(i);
            }
        }

        DxDrmDlcJniWrapper.RiTerminateRightsInfo();
        return rightsInfo;
    }

    @Override
    public void executeInitiator(Uri name) throws DrmGeneralFailureException,
            FileNotFoundException, DrmServerSoapErrorException, IOException, DrmCommunicationFailureException,
        DrmAndroidPermissionMissingException
    {
        if (name.toString().startsWith("http://") || name.toString().startsWith("https://")) {
            printTraceString("executeInitiator() uri = " + name.getPath());
            executeInitiatorFromUrl(name);
        } else {
            executeInitiator(name.toString());
        }
    }

    private String getSoftwareVersion() {
        String strSWVersion = "N/A";

        InputStream inputStream = null;
        try {
            // Loads the bundled version text from the classpath resource "/assets/version.info".
            // Any failure, including a missing resource, leaves the result "N/A".
            inputStream = getClass().getResourceAsStream(
                    "/assets/version.info");
            byte[] buff = new byte[4096];
            if (inputStream != null) {
                // Uses the bytes of one read of up to 4096 bytes. If the resource is empty, read
                // returns -1, the String constructor throws IndexOutOfBoundsException, the catch
                // swallows it, and "N/A" is returned.
                int ReadVal = inputStream.read(buff);
                strSWVersion = new String(buff, 0, ReadVal);
            }
        } catch (Exception e) {

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
            }
        }

        return strSWVersion;
    }

    @Override
    public void executeInitiator(String fileName)
            throws DrmGeneralFailureException, FileNotFoundException,
            DrmServerSoapErrorException, IOException, DrmCommunicationFailureException,
            DrmAndroidPermissionMissingException {

        checkPermissions();

        // URL strings go to the native URL import. Other strings are treated as local file paths
        // and must name an existing file.
        if (fileName.startsWith("http://") || fileName.startsWith("https://")) {
            Uri uri = Uri.parse(fileName);
            printTraceString("executeInitiator() uri = " + uri.getPath());
            executeInitiatorFromUrl(uri);
        } else {
            File addressFile = new File(fileName);
            if (addressFile != null && addressFile.exists()) {
                printTraceString("executeInitiator() fileName = " + fileName);

                // The native side reads the initiator from the file. Code 2 still ends up as
                // FileNotFoundException, while invalid-format and not-protected results are turned
                // into general failures.
                int nativeRetVal = DxDrmDlcJniWrapper.ExecuteInitiatorWithFile(fileName);

                try {
                    handleDrmResult(nativeRetVal);
                } catch (DrmInvalidFormatException e) {
                    Log.e(TAG, "Wrong exception was thrown.. Throwing general exception.");
                    throw new DrmGeneralFailureException();
                } catch (DrmNotProtectedException e) {
                    Log.e(TAG, "Wrong exception was thrown.. Throwing general exception.");
                    throw new DrmGeneralFailureException();
                }
            } else {
                // The IOException carries no message. importDrmObject turns it into a
                // FileNotFoundException whose message is null.
                throw new IOException();
            }
        }
    }

    private void executeInitiatorFromUrl(Uri uri)
            throws DrmGeneralFailureException, DrmCommunicationFailureException,
            DrmServerSoapErrorException {
        // Passes the whole Uri string to the native side. The three file-related exceptions cannot
        // apply to a URL, so they become general failures while communication and SOAP errors
        // propagate.
        int nativeRetVal = DxDrmDlcJniWrapper.ExecuteInitiatorWithUrl(uri.toString());

        try {
            handleDrmResult(nativeRetVal);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Wrong exception was thrown.. Throwing general exception.");
            throw new DrmGeneralFailureException();
        } catch (DrmInvalidFormatException e) {
            Log.e(TAG, "Wrong exception was thrown.. Throwing general exception.");
            throw new DrmGeneralFailureException();
        } catch (DrmNotProtectedException e) {
            Log.e(TAG, "Wrong exception was thrown.. Throwing general exception.");
            throw new DrmGeneralFailureException();
        }
    }

    @Override
    public IDxChallenge generateChallengeFromInitiator(String initiator) throws DrmGeneralFailureException, DrmAndroidPermissionMissingException {
        checkPermissions();
        // The native call returns an int handle to a challenge, and 0 means it failed. A non-zero
        // handle is wrapped in a DxChallenge for the caller.
        int cptr = DxDrmDlcJniWrapper.GenerateChallengeFromInitiator(initiator);

        if (0 == cptr) {
            throw new DrmGeneralFailureException("failed to generate challenge for initiator: " + initiator);
        }

        return new DxChallenge(cptr);
    }

    @Override
    public IDxChallenge generateLicenseChallengeFromContent(String kid) throws DrmGeneralFailureException, DrmAndroidPermissionMissingException {
        // A null customData makes this the same request as the two-argument overload without extra
        // data.
        return generateLicenseChallengeFromContent(kid,null);
    }

    @Override
    public IDxChallenge generateLicenseChallengeFromContent(String kid,String customData) throws DrmGeneralFailureException, DrmAndroidPermissionMissingException {
        checkPermissions();
        int cptr = DxDrmDlcJniWrapper.GenerateLicenseChallengeFromContent(kid, customData);

        if (0 == cptr) {
            throw new DrmGeneralFailureException("failed to generate challenge for content: " + kid);
        }

        return new DxChallenge(cptr);
    }



    @Override
    public IDxChallenge generateLicenseChallengeFromDrmHeader(
            String drmHeader) throws DrmGeneralFailureException,
            DrmAndroidPermissionMissingException
    {
        checkPermissions();

        int cptr = DxDrmDlcJniWrapper
                .GenerateLicenseChallengeFromDrmHeader(drmHeader);

        if (0 == cptr) {
            throw new DrmGeneralFailureException(
                    "failed to generate challenge for DRM header: "
                            + drmHeader);
        }

        return new DxChallenge(cptr);
    }

    @Override
    public void acquireRights(Context context, Uri uri, String pxUrl,
            String initiator) throws DrmGeneralFailureException,
            FileNotFoundException, DrmNotProtectedException,
            DrmInvalidFormatException, IOException, DrmServerSoapErrorException,
            DrmCommunicationFailureException, DrmAndroidPermissionMissingException {

        printTraceString("acquireRights() uri = " + uri.getPath());
        // Uses uri.getPath() as the file name without DxDrmUtils.resolveFile, unlike the Uri
        // overloads of getRightsInfo and verifyRights.
        String fileNamePath = uri.getPath();

        acquireRights(fileNamePath, pxUrl, initiator);

    }

    @Override
    public void acquireRights(String fileName, String pxUrl,
            String initiator) throws DrmGeneralFailureException,
            FileNotFoundException, DrmNotProtectedException,
            DrmInvalidFormatException, IOException, DrmServerSoapErrorException,
            DrmCommunicationFailureException, DrmAndroidPermissionMissingException {

        printTraceString("acquireRights() fileName = " + fileName);

        checkPermissions();

        // pxUrl and initiator go to the native side unchanged, and null is allowed for initiator,
        // as renewRights shows. Every exception from handleDrmResult propagates, including one
        // from the HTTP loop started by code 1000.
        int nativeRetVal = DxDrmDlcJniWrapper.AcquireRights(fileName, pxUrl, initiator);

        handleDrmResult(nativeRetVal);

    }

    @Override
    public void renewRights(Context context, Uri uri, String pxUrl)
            throws DrmGeneralFailureException, FileNotFoundException,
            DrmNotProtectedException, DrmInvalidFormatException, IOException,
            DrmServerSoapErrorException, DrmCommunicationFailureException,
            DrmAndroidPermissionMissingException {

        // A renewal is an acquisition with no initiator. It goes through the Uri overload of
        // acquireRights and so uses uri.getPath() the same way.
        acquireRights(context, uri, pxUrl, null);

    }

    @Override
    public void renewRights(String fileName, String pxUrl)
            throws DrmGeneralFailureException, FileNotFoundException,
            DrmNotProtectedException, DrmInvalidFormatException, IOException,
            DrmServerSoapErrorException, DrmCommunicationFailureException,
            DrmAndroidPermissionMissingException {
        acquireRights(fileName, pxUrl, null);
    }

    @Override
    public boolean verifyRights(Context context, Uri uri)
            throws DrmInvalidFormatException, DrmGeneralFailureException,
            IllegalArgumentException, FileNotFoundException, IOException,
            DrmAndroidPermissionMissingException {
        printTraceString("verifyRights() uri = " + uri.getPath());

        checkPermissions();

        String fileName = DxDrmUtils.resolveFile(context, uri);

        return verifyRights(fileName);
    }

    @Override
    public boolean verifyRights(String fileName)
            throws DrmInvalidFormatException, DrmGeneralFailureException,
            IllegalArgumentException, FileNotFoundException, IOException,
            DrmAndroidPermissionMissingException {
        printTraceString("getDebugInterface");

        checkPermissions();

        // A null or empty name is rejected before any native call, with IllegalArgumentException
        // instead of the FileNotFoundException that isDrmContent uses.
        if (null == fileName || fileName.equals("")) {
            throw new IllegalArgumentException();
        }

        boolean verifyRights = false;
        int jniResultCode;
        int nativeRetVal = DxDrmDlcJniWrapper.VerifyRights(fileName);

        // The raw native result is converted here to choose the boolean, and the unconverted value
        // is passed to handleDrmResult for the other cases.
        jniResultCode = DxDrmDlcJniWrapper.GetJniResultCodeFromDrmResult(nativeRetVal);

        // Maps 0 to true and 1001 to false; any other code goes to handleDrmResult. For example,
        // code 2 throws FileNotFoundException, while code 1000 runs the HTTP loop and, if that
        // ends normally, returns false.
        if (0 == jniResultCode) {
            verifyRights = true;
        } else if (1001 == jniResultCode) {
            verifyRights = false;
        } else {
            try {
                handleDrmResult(nativeRetVal);
            } catch (DrmCommunicationFailureException e) {
                Log.e(TAG, "Wrong exception was thrown.. Throwing general exception.");
                throw new DrmGeneralFailureException();
            } catch (DrmNotProtectedException e) {
                Log.e(TAG, "Wrong exception was thrown.. Throwing general exception.");
                throw new DrmGeneralFailureException();
            }
        }

        return verifyRights;
    }

    @Override
    public void deleteRights(Context context, Uri uri)
            throws DrmGeneralFailureException, FileNotFoundException,
            DrmNotProtectedException, DrmInvalidFormatException, IOException,
            DrmAndroidPermissionMissingException {

        printTraceString("deleteRights() uri = " + uri.getPath());

        checkPermissions();

        String fileName = DxDrmUtils.resolveFile(context, uri);
        int nativeRetVal = DxDrmDlcJniWrapper.DeleteRights(fileName);
        try {
            // The Uri string is passed along, so a not-protected result names the Uri the caller
            // gave rather than the resolved path.
            handleDrmResult(nativeRetVal, uri.toString());
        } catch (DrmCommunicationFailureException e) {
            Log.e(TAG, "Wrong exception was thrown.. Throwing general exception.");
            throw new DrmGeneralFailureException();
        }
    }

    @Override
    public void deleteRights(String fileName)
            throws DrmGeneralFailureException, FileNotFoundException,
            DrmNotProtectedException, DrmInvalidFormatException, DrmAndroidPermissionMissingException {

        checkPermissions();

        // The native delete uses the name corrected by DxDrmUtils.parsDrmFileName, while the
        // exception below reports the name the caller passed.
        String fileNameCorrected = DxDrmUtils.parsDrmFileName(fileName);
        int nativeRetVal = DxDrmDlcJniWrapper.DeleteRights(fileNameCorrected);
        try {
            handleDrmResult(nativeRetVal, fileName);
        } catch (DrmCommunicationFailureException e) {
            Log.e(TAG, "Wrong exception was thrown.. Throwing general exception.");
            throw new DrmGeneralFailureException();
        }
    }

    @Override
    public void deletePersonalization() throws DrmAndroidPermissionMissingException {
        printTraceString("deletePersonlization()");

        checkPermissions();

        // The native result is ignored, so this call reports only permission failures. getDxDrmDlc
        // calls it at startup when the native side asks for it.
        DxDrmDlcJniWrapper.DeletePersonalization();
    }

    @Override
    public void deletePlayReadyStore() throws DrmAndroidPermissionMissingException {
        printTraceString("deletePlayReadyStore()");
        checkPermissions();
        DxDrmDlcJniWrapper.DeletePlayReadyStore();
    }

    @Override
    public void performSecClockSet() throws DrmGeneralFailureException,
            DrmServerSoapErrorException, DrmHttpAuthenticationRequired,
            DrmCommunicationFailureException, DrmAndroidPermissionMissingException {

        printTraceString("performSecClockSet()");

        checkPermissions();

        int nativeRetVal = DxDrmDlcJniWrapper.PerformSecClockSet();

        try {
            handleDrmResult(nativeRetVal);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Wrong exception was thrown.. Throwing general exception.");
            throw new DrmGeneralFailureException();
        } catch (DrmInvalidFormatException e) {
            Log.e(TAG, "Wrong exception was thrown.. Throwing general exception.");
            throw new DrmGeneralFailureException();
        } catch (DrmNotProtectedException e) {
            Log.e(TAG, "Wrong exception was thrown.. Throwing general exception.");
            throw new DrmGeneralFailureException();
        }

        // Set only after handleDrmResult returns normally, including after an HTTP exchange that
        // completed. Any exception leaves the flag unchanged.
        g_isClockSet = true;
    }

    @Override
    public boolean verifySecClockSet() {
        // Returns only the static flag set by performSecClockSet in this process. It does not ask
        // the native side whether the clock is still set.
        return g_isClockSet;
    }

    @Override
    public IDxChallenge generateSecClockChallenge() throws DrmGeneralFailureException,
            DrmAndroidPermissionMissingException {
        checkPermissions();

        // Generates a secure clock challenge the caller can send itself, as an alternative to the
        // built-in exchange of performSecClockSet.
        int cptr = DxDrmDlcJniWrapper.GenerateSecClockChallenge();

        return new DxChallenge(cptr);
    }

    @Override
    public boolean isDrmContent(Context ctx, Uri uri)
            throws FileNotFoundException, DrmAndroidPermissionMissingException {

        printTraceString("isDrmContent() uri = " + uri.getPath());
        String fileName = DxDrmUtils.resolveFile(ctx, uri);

        return isDrmContent(fileName);
    }

    @Override
    public boolean isDrmContent(String fileName)
            throws FileNotFoundException, DrmAndroidPermissionMissingException {

        printTraceString("isDrmContent() fileName = " + fileName);

        checkPermissions();

        boolean isDrmContentResult;
        // Null or empty names and missing files both throw FileNotFoundException before the native
        // side is asked. Only an existing path reaches IsDrmContent.
        if (null == fileName || fileName.equals("")) {
            throw new FileNotFoundException("fileName is null or empty.");
        }

        File addressFile = new File(fileName);

        if (!addressFile.exists()) {
            throw new FileNotFoundException();
        }

        isDrmContentResult = DxDrmDlcJniWrapper.IsDrmContent(fileName);

        return isDrmContentResult;
    }

    @Override
    public final void performPersonalization(String temporaryPath, String pxUrl,
                                             String personalizationInformation) throws DrmNotSupportedException,
            DrmUpdateRequiredException, DrmGeneralFailureException, NullPointerException,
            DrmCommunicationFailureException, DrmAndroidPermissionMissingException {
        // The public entry accepts only the PlayReady scheme and always passes null private custom
        // data to the full version.
        if (!DxDrmDlcJniWrapper.getActiveDrmScheme().equals(EDxDrmScheme.DX_SCHEME_PLAYREADY)) {
            throw new DrmNotSupportedException();
        } else {
            performPersonalization(temporaryPath, pxUrl, personalizationInformation, null);
        }
    }


    private final void performPersonalization(String temporaryPath, String pxUrl,
                                              String personalizationInformation, String customData) throws DrmNotSupportedException,
            DrmUpdateRequiredException, DrmGeneralFailureException, NullPointerException,
            DrmCommunicationFailureException, DrmAndroidPermissionMissingException {

        checkPermissions();

        EDxDrmScheme activeDrmScheme = DxDrmDlcJniWrapper.getActiveDrmScheme();
        if (activeDrmScheme.equals(EDxDrmScheme.DX_SCHEME_PLAYREADY)) {
            // Existing PlayReady assets are deleted before either personalization path runs. If
            // personalization then fails, the device is left without the earlier assets.
            DxDrmDlcJniWrapper.DeleteAssets();
        }

        if (!mPerformClientTestPersonalization) {
            printTraceString("performPersonalization() serverUrl = " + pxUrl + " publicCustomData = " + personalizationInformation
                             + " privateCustomData " + customData);
            // A null temporary path is sent to the native side as an empty string.
            String checkedTempPath = ((null == temporaryPath) ? "" : temporaryPath);
            String serverUrl = pxUrl;
            // if no known scheme is defined we add http
            String urlScheme = Uri.parse(serverUrl).getScheme();
            urlScheme = (null == urlScheme) ? "" : urlScheme.toLowerCase(Locale.US);
            if (!(urlScheme.equals(URI_SCHEME_HTTP)
                    || urlScheme.equals(URI_SCHEME_HTTPS)
                    || urlScheme.equals(URI_SCHEME_MMS)
                    || urlScheme.equals(URI_SCHEME_RSTP) || urlScheme
                    .equals(URI_SCHEME_FILE))) {
                serverUrl = URI_SCHEME_HTTP + "://" + pxUrl;
            }
            // Sends the custom data and the possibly prefixed URL to the native side. Code 1000
            // runs the HTTP exchange with the personalization server.
            int nativeRetVal = DxDrmDlcJniWrapper.PerformPersonalizationExtended(checkedTempPath, serverUrl,
                                                personalizationInformation, customData);

            try {
                handleDrmResult(nativeRetVal);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "Wrong exception was thrown.. Throwing general exception.");
                throw new DrmGeneralFailureException();
            } catch (DrmInvalidFormatException e) {
                Log.e(TAG, "Wrong exception was thrown.. Throwing general exception.");
                throw new DrmGeneralFailureException();
            } catch (DrmNotProtectedException e) {
                Log.e(TAG, "Wrong exception was thrown.. Throwing general exception.");
                throw new DrmGeneralFailureException();
            }

        } else {
            // if perform performPersonalization() is called
            // But mPerformClientTestPersonalization is true
            if (activeDrmScheme.equals(EDxDrmScheme.DX_SCHEME_PLAYREADY)) {
                printTraceString("performing local personalization");

                // Any failure inside performLocalPersonalization is swallowed there. On this path,
                // a failure shows up only through the verification below.
                performLocalPersonalization();
            } else {
                Log.e(TAG, "local personalization not supported.");
                throw new DrmNotSupportedException();
            }
        }

        // Both paths must leave a personalization that PersonalizationVerify accepts; otherwise a
        // general failure is thrown even if the native call reported success.
        if (!personalizationVerify()) {
            Log.e(TAG, "performPersonalization failed on verification");
            throw new DrmGeneralFailureException(
                    "performPersonalization failed on verification");
        } else {
            Log.i(TAG, "performPersonalization completed successfully");
        }

    }

    @Override
    public IDxDrmDlcDebug getDebugInterface() {
        printTraceString("getDebugInterface()");
        // Returns this instance, which also implements IDxDrmDlcDebug.
        return this;
    }

    @Override
    public void setClientSideTestPersonalization(boolean localPersonalizationVal) {
        printTraceString("setClientSideTestPersonalization() enable = " + localPersonalizationVal);
        // Stored on the singleton, so it applies to every later performPersonalization call until
        // it is changed.
        mPerformClientTestPersonalization = localPersonalizationVal;
    }

    /***
     * Perform local personalization to bypass network communication
     *
     * @throws DrmGeneralFailureException
     */
    private void performLocalPersonalization() throws DrmGeneralFailureException {
        // The asset is read from "PlayReady/provisioning.dat" and written under the same file name
        // into the private "DxDrm" folder, whose path is then given to the native side.
        String provisioningFileNameCurrent = "provisioning.dat";
        String provisioningFolderCurrent = "PlayReady/";

        try {

            // This DrmNotSupportedException is caught by the outer catch below and only printed,
            // so the method returns normally without copying anything.
            if (!DxDrmDlcJniWrapper.getActiveDrmScheme().equals(EDxDrmScheme.DX_SCHEME_PLAYREADY)) {
                throw new DrmNotSupportedException();
            }
            // open the provisioning file.
            AssetManager assetManager = context.getAssets();
            // Copies the whole provisioning asset in chunks of up to 8000 bytes. Any exception is
            // printed and swallowed.
            InputStream inputstream = assetManager.open(provisioningFolderCurrent + provisioningFileNameCurrent);

            // create the private local folder
            File dir = context.getDir("DxDrm", 0);
            // The destination is opened with FileOutputStream, which truncates any earlier
            // provisioning copy.
            String filePath = dir + "/" + provisioningFileNameCurrent;

            // write the provisioning file to the destination folder
            FileOutputStream fp = null;
            try {
                fp = new FileOutputStream(filePath);
                // read the file content
                byte[] temp = new byte[8000];
                int length;
                while ((length = inputstream.read(temp)) != -1) {
                    fp.write(temp, 0, length);
                }
            } finally {
                // The nested finally closes the output stream even if closing the asset stream
                // throws.
                try {
                    inputstream.close();
                } finally {
                    if (fp != null) {
                        fp.close();
                    }
                }
            }
            // Runs only after the copy has finished and both streams are closed, so the native
            // side sees the whole file.
            DxDrmDlcJniWrapper.PerformLocalPersonalization(dir.toString());

        } catch (Exception e) {
            // Every exception, including IOException from the asset or the copy, is printed and
            // swallowed. The caller relies on personalizationVerify to detect failure.
            e.printStackTrace();
        }
    }

    @Override
    public String getDrmVersion() throws DrmGeneralFailureException {
        printTraceString("getDrmVersion");
        String softwareVersion = getSoftwareVersion();
        String drmCoreVersion = DxDrmDlcJniWrapper.GetDrmVersion();
        // Joins both parts in a fixed format. For example, with no version resource it returns
        // "Drm Core Version : " plus the native string, then ";Dlc Adaptation Version : N/A".
        String version = "Drm Core Version : " + drmCoreVersion + ";"
                + "Dlc Adaptation Version : " + softwareVersion;
        return version;
    }

    @Override
    public boolean personalizationVerify() throws DrmAndroidPermissionMissingException {
        printTraceString("personalizationVerify()");

        checkPermissions();

        return DxDrmDlcJniWrapper.PersonalizationVerify();
    }

    @Override
    public IDxChallenge generatePersonalizationChallenge(String pxUrl,
            String publicCustomData) throws DrmGeneralFailureException,
            DrmAndroidPermissionMissingException {

        checkPermissions();

        int DescendingObject = DxDrmDlcJniWrapper.GeneratePersonalizationChallenge(pxUrl, publicCustomData);

        // As with the other challenge calls, a 0 handle from the native side means failure. Here
        // the DxChallenge constructor also receives true as its second argument.
        if (0 == DescendingObject) {
            throw new DrmGeneralFailureException(
                    "failed to generate personalization challenge.");
        } else {
            return new DxChallenge(DescendingObject, true);
        }
    }

    @Override
    public void importDrmObject(String uriStr)
            throws DrmGeneralFailureException, FileNotFoundException,
            DrmServerSoapErrorException, DrmCommunicationFailureException, DrmAndroidPermissionMissingException {
        // Both a bare IOException for a missing file and FileNotFoundException, which is a
        // subclass, are caught. They are rethrown as FileNotFoundException with the same message,
        // possibly null.
        try {
            executeInitiator(uriStr);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public void importDrmObject(Uri uri)
            throws DrmGeneralFailureException, FileNotFoundException,
            DrmServerSoapErrorException, DrmCommunicationFailureException, DrmAndroidPermissionMissingException {
        try {
            executeInitiator(uri);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    private IDxChallenge generatePersonalizationChallenge(String pxUrl,
            String privateCustomData, String publicCustomData)
            throws DrmGeneralFailureException, DrmAndroidPermissionMissingException {
        return generatePersonalizationChallenge(pxUrl, privateCustomData);
    }

    @Override
    public DxLogConfig getLogsConfiguration() {
        printTraceString("getLogsConfiguration");
        return mLogConfig;
    }

    private void setActiveDrmScheme(DrmScheme scheme) throws DrmNotSupportedException, DrmAndroidPermissionMissingException {
        checkPermissions();

        EDxDrmScheme eDxScheme;

        // Maps the public scheme enum to the native one. Any value not listed becomes
        // DX_SCHEME_UNKNOWN and is still passed to the native side.
        switch (scheme) {
            case PLAYREADY: eDxScheme = EDxDrmScheme.DX_SCHEME_PLAYREADY;break;
            case WIDEVINE:  eDxScheme = EDxDrmScheme.DX_SCHEME_WIDEVINE;break;
            case VODRM:     eDxScheme = EDxDrmScheme.DX_SCHEME_VODRM;break;
            default:        eDxScheme = EDxDrmScheme.DX_SCHEME_UNKNOWN;
        }

        int nativeRetVal =  DxDrmDlcJniWrapper.setActiveDrmScheme(eDxScheme);

        // Every checked exception from handleDrmResult becomes DrmNotSupportedException.
        // getDxDrmDlc in turn reports that as a DrmClientInitFailureException.
        try {
          handleDrmResult(nativeRetVal);
        } catch (FileNotFoundException e) {
          Log.e(TAG, "Wrong exception was thrown.. Throwing Drm Not Supported exception.");
          throw new DrmNotSupportedException();
        } catch (DrmInvalidFormatException e) {
          Log.e(TAG, "Wrong exception was thrown.. Throwing Drm Not Supported exception.");
          throw new DrmNotSupportedException();
        } catch (DrmNotProtectedException e) {
          Log.e(TAG, "Wrong exception was thrown.. Throwing Drm Not Supported exception.");
          throw new DrmNotSupportedException();
        } catch (DrmGeneralFailureException e) {
          Log.e(TAG, "Wrong exception was thrown.. Throwing Drm Not Supported exception.");
          throw new DrmNotSupportedException();
        } catch (DrmCommunicationFailureException e) {
          Log.e(TAG, "Wrong exception was thrown.. Throwing Drm Not Supported exception.");
          throw new DrmNotSupportedException();
        }
    }

    private EDxDrmScheme getActiveDxDrmScheme() throws DrmAndroidPermissionMissingException {
        checkPermissions();
        return DxDrmDlcJniWrapper.getActiveDrmScheme();
    }

    private DrmScheme getActiveDrmScheme() throws DrmAndroidPermissionMissingException {
        checkPermissions();

        EDxDrmScheme dxScheme = getActiveDxDrmScheme();
        DrmScheme scheme;

        switch (dxScheme) {
            case DX_SCHEME_PLAYREADY:   scheme = IDxDrmDlc.DrmScheme.PLAYREADY; break;
            case DX_SCHEME_WIDEVINE:    scheme = IDxDrmDlc.DrmScheme.WIDEVINE; break;
            case DX_SCHEME_VODRM:       scheme = IDxDrmDlc.DrmScheme.VODRM; break;
            default:                    scheme = IDxDrmDlc.DrmScheme.PLAYREADY;
        }

        return scheme;

    }

    /**
     * Replaces the static cookie header used by every later HTTP exchange. For example, {"a=1",
     * null, "b=2"} gives "Cookie: a=1; ; b=2".
     */
    @Override
    public void setCookies(String[] cookies) throws DrmAndroidPermissionMissingException {

        checkPermissions();

        // Cleared first, so a null or empty array removes any cookie header.
        mCookies = null;
        if (null != cookies && 0 < cookies.length) {
            mCookies = "Cookie: " + cookies[0];
            for (int index = 1; index < cookies.length; index++) {
                // A null entry after the first is replaced with "" in the caller's array, so the
                // array passed in is modified.
                if (null == cookies[index]) {
                    cookies[index] = "";
                }
                String separator = "; ";
                mCookies = mCookies.concat(separator + cookies[index]);
            }
        }
    }

    /**
     * Used where there is no file name for a not-protected result, which is then thrown without
     * one.
     */
    private void handleDrmResult(int nativeRetVal) throws DrmGeneralFailureException,
        DrmCommunicationFailureException, FileNotFoundException, DrmInvalidFormatException,
            DrmNotProtectedException {
        handleDrmResult(nativeRetVal, null);
    }

    private void handleDrmResult(int nativeRetVal, String filename) throws DrmGeneralFailureException,
        DrmCommunicationFailureException, FileNotFoundException, DrmInvalidFormatException,
            DrmNotProtectedException {
        int jniResultCode = DxDrmDlcJniWrapper.GetJniResultCodeFromDrmResult(nativeRetVal);

        // Maps the converted code as follows: 0 returns; 2, 3 and 4 throw the file-not-found,
        // invalid-format and not-protected exceptions; 1000 runs the HTTP loop; any other code,
        // including 1001, throws a general failure.
        switch (jniResultCode) {
        case 0:
            return;
        case 2:
            throw new FileNotFoundException();
        case 3:
            throw new DrmInvalidFormatException();
        case 4:
            if (null != filename) {
                throw new DrmNotProtectedException(filename);
            } else {
                throw new DrmNotProtectedException();
            }

        // Code 1000 means the native side has HTTP work pending. The result is success once
        // jniHandleHttpAvailableAction returns normally.
        case 1000:
            jniHandleHttpAvailableAction();
            return;

        default:
            throw new DrmGeneralFailureException();
        }
    }

    private void jniHandleHttpAvailableAction() throws DrmGeneralFailureException,
        DrmCommunicationFailureException {
        int JniRetVal;
        // A null request array means no request is pending. In that case the loop body never runs
        // and the method returns normally.
        byte[][] rgbdata = DxDrmDlcJniWrapper.GetHttpRequest();

        // Each round sends one native-built request and returns the response to the native side.
        // For example, if the first response yields 1000 and the second 0, two requests are sent
        // and the loop ends when rgbdata becomes null.
        while (rgbdata != null) {

            CDxHttpRequest httpRequestToSend = new CDxHttpRequest(rgbdata);

            // The reader gets the current static timeout, so a change from setConfigurationParams
            // takes effect from the next request on.
            HttpDataReader httpReader = new HttpDataReader(httpRequestToSend, httpRequestToSend.getHttpHeaders(), mHttpTimeoutInSec);
            try {
            // Splits the stored header line on ": ". The name is the text before the first
            // separator, and the value is the text up to any next ": ".
            if (null != mCookies) {
                String[] pair = mCookies.split(": ");
                httpRequestToSend.addHeader(pair[0], pair[1]);
            }

            // The cookie header is added before init, so it is among the headers passed to init
            // for this request.
            httpReader.init(httpRequestToSend.getHttpHeaders());
            CDxHttpResponse httpResponse = new CDxHttpResponse();
            httpResponse.initwithHttpReader(httpReader);
            // The body array has exactly the size the response reports, and its length is sent to
            // the native side with it. A size of 0 sends an empty array.
            byte[] controlResponseData = new byte[httpResponse.GetHttpBodySize()];
            httpResponse.ReadHttpBody(controlResponseData);

            JniRetVal = DxDrmDlcJniWrapper.HandleHttpResponse(httpResponse.getHttpResult(), controlResponseData, controlResponseData.length);

            // The variable now holds the converted code, and that decides whether another request
            // is fetched.
            JniRetVal = DxDrmDlcJniWrapper.GetJniResultCodeFromDrmResult(JniRetVal);

            if(JniRetVal == 1000){
                rgbdata = DxDrmDlcJniWrapper.GetHttpRequest();
            }else {
                rgbdata = null;
            }
            } finally {
                // The reader is closed even when building, sending or handling the exchange
                // throws.
                httpReader.close();
            }

            // Code 1000 is not passed to handleDrmResult, which would enter this method again.
            // Other codes go there to return or throw, and the loop ends because rgbdata is now
            // null.
            if(JniRetVal != 1000){
                try {
                    handleDrmResult(JniRetVal);
                } catch (FileNotFoundException e) {
                    Log.e(TAG, "Wrong exception was thrown.. Throwing general exception.");
                    throw new DrmGeneralFailureException();
                } catch (DrmInvalidFormatException e) {
                    Log.e(TAG, "Wrong exception was thrown.. Throwing general exception.");
                    throw new DrmGeneralFailureException();
                } catch (DrmNotProtectedException e) {
                    Log.e(TAG, "Wrong exception was thrown.. Throwing general exception.");
                    throw new DrmGeneralFailureException();
                }
            }
        }
    }

    /**
     * The native side decides which stores to clear. Personalization is deleted before the
     * PlayReady store, and only during first creation in getDxDrmDlc.
     */
    private void postUpgrade() throws DrmAndroidPermissionMissingException {
        if (isDeletePersonalizationUponStartup()) {
            deletePersonalization();
        }

        if (isDeletePlayReadyStoreUponStartup()) {
            deletePlayReadyStore();
        }
    }

    private boolean isDeletePersonalizationUponStartup() {
        return DxDrmDlcJniWrapper.IsDeletePersonalizationUponStartup();
    }

    private boolean isDeletePlayReadyStoreUponStartup() {
        return DxDrmDlcJniWrapper.IsDeletePlayReadyStoreUponStartup();
    }

    private int getMaximumMaturityLevel() throws DrmAndroidPermissionMissingException, DrmNotSupportedException {
        checkPermissions();
        if (!DxDrmDlcJniWrapper.getActiveDrmScheme().equals(EDxDrmScheme.DX_SCHEME_VODRM)) {
            throw new DrmNotSupportedException();
        } else {
            return DxDrmDlcJniWrapper.getMaturityRatingMaxAuthorizedThreshold();
        }
    }

    private int getCurrentMaturityLevel() throws DrmAndroidPermissionMissingException, DrmNotSupportedException {
        checkPermissions();
        if (!DxDrmDlcJniWrapper.getActiveDrmScheme().equals(EDxDrmScheme.DX_SCHEME_VODRM)) {
            throw new DrmNotSupportedException();
        } else {
            return DxDrmDlcJniWrapper.getMaturityRatingThreshold();
        }
    }

    private void setCurrentMaturityLevel(int maturityLevel) throws DrmAndroidPermissionMissingException, DrmNotSupportedException {
        checkPermissions();
        if (!DxDrmDlcJniWrapper.getActiveDrmScheme().equals(EDxDrmScheme.DX_SCHEME_VODRM)) {
            throw new DrmNotSupportedException();
        } else {
            DxDrmDlcJniWrapper.setMaturityRatingThreshold(maturityLevel);

        }
    }

    private int getContentMaturityLevel(String signedContentDr) throws DrmAndroidPermissionMissingException, DrmNotSupportedException {
        checkPermissions();
        if (!DxDrmDlcJniWrapper.getActiveDrmScheme().equals(EDxDrmScheme.DX_SCHEME_VODRM)) {
            throw new DrmNotSupportedException();
        } else {
            return DxDrmDlcJniWrapper.getContentMaturityRatingThreshold(signedContentDr);

        }
    }

    private IDxDrmDlc.DrmScheme[] getAvailableDrmScheme() throws DrmAndroidPermissionMissingException {

        checkPermissions();

        EDxDrmScheme[] DxSchemes = DxDrmDlcJniWrapper.getAvailableDrmScheme();

        ArrayList<DrmScheme> DrmSchemeList = new ArrayList<DrmScheme>();

        for ( EDxDrmScheme scheme :DxSchemes
             ) {
          if(scheme.toString().contains(IDxDrmDlc.DrmScheme.WIDEVINE.toString())) {
            DrmSchemeList.add(IDxDrmDlc.DrmScheme.WIDEVINE);
          }
          if(scheme.toString().contains(IDxDrmDlc.DrmScheme.PLAYREADY.toString())) {
            DrmSchemeList.add(IDxDrmDlc.DrmScheme.PLAYREADY);
          }
          if(scheme.toString().contains(IDxDrmDlc.DrmScheme.VODRM.toString())) {
            DrmSchemeList.add(IDxDrmDlc.DrmScheme.VODRM);
          }
        }

        return DrmSchemeList.toArray(new IDxDrmDlc.DrmScheme[DrmSchemeList.size()]);
    }


    @Override
    public String getDeviceID() throws DrmAndroidPermissionMissingException {
        checkPermissions();
        return DxDrmDlcJniWrapper.GetDeviceUniqueID();
    }

    public void setConfigurationParams(EDxConfigurationParams eConfigParam, String val) throws DrmAndroidPermissionMissingException {

        checkPermissions();

        // Only CSP_VODRM_HEAD_END_URL is passed to the native side. For any other parameter the
        // value is ignored without an error.
        switch (eConfigParam) {
        case CSP_VODRM_HEAD_END_URL:
            DxDrmDlcJniWrapper.setConfigurationParams(EDxConfigurationParams.CSP_VODRM_HEAD_END_URL, val);
            break;
        default:
            break;
        }
    }

    @Override
    public void setConfigurationParams(EDxConfigurationParams eConfigParam, int val)
            throws DrmAndroidPermissionMissingException {

        checkPermissions();

        switch (eConfigParam) {

        // Keeps the timeout between 5 and 300 seconds. For example, 2 becomes 5, 120 stays 120 and
        // 1000 becomes 300. The value is static and applies to all later HTTP exchanges.
        case DX_DRM_OPERATION_NETWORK_TIMEOUT:
            if (val < 5)
                mHttpTimeoutInSec = 5;
            else if (val <= 300)
                mHttpTimeoutInSec = val;
            else
                mHttpTimeoutInSec = 300;
            break;

        default:
            break;
        }
    }


}
