package com.belmebex.android.utils;

import android.os.Bundle;

import com.belmebex.android.MyApplication;
import com.belmebex.android.services.VehicleInspectionService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Set;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 *  This class will be responsible for generating debug logs
 */
public class DebugLogsFactory
{
    /**
     * Filled by the constructor's inject call. Only sendDebugLogsToServer uses it, so the static
     * methods need no instance.
     */
    @Inject
    VehicleInspectionService vehicleInspectionService;

    /**
     * Gets its dependencies through the application component, so MyApplication must be
     * initialised before any instance is created.
     */
    public DebugLogsFactory()
    {
        MyApplication.getInstance().getAppComponent().inject(this);
    }

    /*
     *  Used for releasing debug logs for notification bundle used by gray log
     */
    public static void prepareGrayLogDebugData(Bundle extras, String forScreen)
    {
        try
        {
            if (isDebugLogsEnabled())
            {
                JSONObject jsonObject = new JSONObject();

                JSONObject extrasHash = new JSONObject();
                // A failure while copying extras is only logged, including a null Bundle. Whatever
                // jsonObject holds by then is still written, possibly just "{}".
                try
                {
                    Set<String> keys = extras.keySet();
                    for (String key : keys)
                        extrasHash.put(key, extras.get(key));
                    jsonObject.put(forScreen, extrasHash);
                }
                catch (Exception e)
                {
                    Timber.i( e);
                }
                // Append mode adds a trailing comma, e.g. {"screen":{"k":"v"}}, so entries are
                // separated without a newline.
                addLogsToFile(jsonObject.toString(),true);
            }
        }
        catch (Exception e)
        {
            Timber.i( e);
        }
    }


    /*
     *  Used for adding Logs to text file
     *  append - Append is true only when we need to add because we also need "," as separator after complete json is bundled as array of json
     */
    public static synchronized void addLogsToFile(String logs,boolean append)
    {
        try
        {
            final File syncDirectory = new File(Constants.Debug_LOG_LOCATION);
            if(!syncDirectory.exists())
                syncDirectory.mkdirs();
            File mkDebugLogs = new File(syncDirectory, "mkDebugLogs.txt");
            // With append=false the file is truncated. After an upload, only the entries that were
            // not sent are written back this way.
            FileWriter mkDebugLogsWriter = new FileWriter(mkDebugLogs,append);

            if (append)
                mkDebugLogsWriter.append(logs+",");
            else
                mkDebugLogsWriter.append(logs);
            mkDebugLogsWriter.flush();
            mkDebugLogsWriter.close();
        }
        catch (Exception e)
        {
            Timber.i( e);
        }
    }

    /**
     * Only the stored text "true", in any letter case, enables logging.
     */
    public static boolean isDebugLogsEnabled(){
        if(Utils.getSharedPreferenceValue("debug_logs_enabled", MyApplication.getInstance()).equalsIgnoreCase("true"))
            return true;
        return false;
    }

    public static void processDebugLogs()
    {
        try
        {
            // The size is in thousands of bytes, so an upload starts once the file holds about
            // 50,000 bytes.
            if(getDebugLogFileSize()>=50)
            {
                getDebugLogs();
            }
        }
        catch (Exception e)
        {
            Timber.i( e);
        }
    }

    /*
     *  Used for reading data from text file and sending the same to server
     */
    public static void getDebugLogs()
    {
        try
        {
            final File syncDirectory = new File(Constants.Debug_LOG_LOCATION);
            File mkDebugLogs = new File(syncDirectory, "mkDebugLogs.txt");

            StringBuilder debugData = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new FileReader(mkDebugLogs));
                String line;

                // readLine drops line breaks. Entries are joined directly and rely on their
                // trailing commas as separators.
                while ((line = br.readLine()) != null) {
                    debugData.append(line);
                }
                br.close();
            }
            catch (IOException e)
            {
                Timber.i( e);
            }
            String debugDataString = debugData.toString();
            // Removes the last entry's trailing comma and wraps the rest as a JSON array. For
            // example, {"a":1},{"b":2}, becomes [{"a":1},{"b":2}]. An empty or unreadable file
            // sends "[]".
            if(debugDataString!=null && debugDataString.length()>0 && debugDataString.charAt(debugDataString.length()-1) == ',')
            {
                debugDataString = debugDataString.substring(0, debugDataString.length()-1);
            }
            debugDataString = "[" + debugDataString + "]";


            // An instance is needed here only to reach the injected service.
            new DebugLogsFactory().sendDebugLogsToServer(debugDataString);
        }
        catch (Exception e)
        {
            Timber.i( e);
        }

    }

    /*
     *  Used for getting size of debug logs file
     */
    public static long getDebugLogFileSize()
    {
        final File syncDirectory = new File(Constants.Debug_LOG_LOCATION);
        File mkDebugLogs = new File(syncDirectory, "mkDebugLogs.txt");
        return mkDebugLogs.length()/1000;
    }

    /*
     * Used for sending debug data array to server
     */
    public void sendDebugLogsToServer(String debugDataString)
    {
        vehicleInspectionService.debugLog(debugDataString,"VIDEO_WALKAROUND_ANDROID").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 200 response removes the uploaded entries from the file. Other codes and
                // failures keep the entries for the next processDebugLogs call.
                if(response.code()==200)
                    removeUploadedLogs(debugDataString);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Timber.i( t);
            }
        });
    }

    private static synchronized void removeUploadedLogs(String debugDataString)
    {
        String sent = debugDataString.substring(1, debugDataString.length()-1);
        StringBuilder current = new StringBuilder();
        try
        {
            BufferedReader br = new BufferedReader(new FileReader(new File(new File(Constants.Debug_LOG_LOCATION), "mkDebugLogs.txt")));
            String line;
            while ((line = br.readLine()) != null)
                current.append(line);
            br.close();
        }
        catch (IOException e)
        {
            Timber.i( e);
            return;
        }
        String remaining = current.toString();
        if (remaining.startsWith(sent))
        {
            remaining = remaining.substring(sent.length());
            if (remaining.startsWith(","))
                remaining = remaining.substring(1);
        }
        addLogsToFile(remaining,false);
    }


}
