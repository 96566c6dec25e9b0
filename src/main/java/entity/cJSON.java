/*
 * Sends one HTTP GET to the configured server on a background AsyncTask, parses the JSON reply
 * with Gson into a type chosen by the function number, and hands the filled-in instance to a
 * callBack on the main thread. Query records the function number and query string, then starts
 * MyTask. MyTask writes Result, Description and ResultJSON back into this same instance, so
 * callers read those fields inside doResult. Query's return value says nothing about the reply.
 */
package entity;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.dalvinia.m.mp.utils.Function;

public class cJSON {

    private callBack mCallBack;
    private String Protocol = "http";
    private String Ip;
    private Integer Port = 80;
    private String Description;
    private Integer Result;
    private String uri;
    /**
     * Sent as the session query parameter. MyService replaces it through setMd5 before its first
     * Query.
     */
    private String md5 = "SESSION_KEY_PLACEHOLDER";
    /**
     * Path below the server root, joined after a '/' when the URL is built; setLink overrides it.
     */
    private String link = "queryXML.php";
    private cResultJ ResultJSON;
    private String ResultString = "";
    private Integer numberFunction;

    /**
     * doResult(cJSON) receives the instance that ran the query. This class never calls the
     * no-argument variant.
     */
    public interface callBack {
        void doResult();
        void doResult(cJSON jsonRes);
    }

    public Integer getNumberFunction() {
        return numberFunction;
    }

    public void setNumberFunction(Integer numberFunction) {
        this.numberFunction = numberFunction;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public cJSON(String Ip, callBack mCallBack) {
       this.Ip = Ip;
       this.mCallBack = mCallBack;
    }

    /**
     * This constructor sets no callBack, so onPostExecute delivers the reply to no one.
     */
    public cJSON(String Protocol, String Ip, Integer Port)
    {
        this.Protocol = Protocol;
        this.Ip = Ip;
        this.Port = Port;
    }
    public Integer Query(Integer numberFunction, String uri)
    {
        // Stays -1 unless starting the task throws, in which case it becomes 0. The parsed outcome
        // arrives only later through the callBack.
        Integer result = -1;

        try {
            this.numberFunction = numberFunction;
            // Only spaces are encoded. The string is appended as-is after the session parameter,
            // so it must start with '&'.
            this.uri = uri.replace(" ", "%20");

            // A new task is created on each call because an AsyncTask runs only once. All tasks
            // write into this one instance, so a second Query started before the first reply
            // shares and overwrites its fields.
            MyTask mt = new MyTask(this);
            Function.addLog(".");
            mt.execute();
            Function.addLog("waiting..");

            Function.addLog("get result." + result);
        }
        catch (Exception e)  {
            Function.addLog("result = " + result);
            Function.addLog(e.toString());
            result = 0;
        }
        return result;
    }

    public cResultJ getResultJSON() {
        return ResultJSON;
    }

    public void setResultJSON(cResultJ resultJSON) {
        ResultJSON = resultJSON;
    }

    public String getUri()
    {
        return uri;
    }

    public void setUri(String uri)
    {
        this.uri = uri;
    }

    public Integer getResult()
    {
        return Result;
    }

    public String getDescription()
    {
        return Description;
    }

    public void setResult(Integer Result)
    {
        this.Result = Result;
    }

    public void setDescription(String Description)
    {
        this.Description = Description;
    }

    /**
     * Being an inner class, it reads Protocol, Ip, Port, link, md5, uri and numberFunction from
     * the enclosing cJSON at run time.
     */
    private class MyTask extends AsyncTask<Void, Void, Integer> {

        String textResult;
        cJSON mJSON;
        public MyTask(cJSON mJSON) {
         this.mJSON=mJSON;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            // A request that fails leaves no result of the one before.
            setResult(null);
            setDescription(null);
            try {

                // With link "API/ajax_getObject.php" and uri "&1=1&mobile=1", the path becomes
                // "/API/ajax_getObject.php?session=" followed by md5 and then "&1=1&mobile=1".
                URL url = new URL(Protocol, Ip, Port,  "/" + link + "?session=" + md5 + uri);
       // The session value is masked as *** in the log.
       Function.addLog("Full link from thread = " + Protocol + "://" + Ip + ":" + String.valueOf(Port) + "/" + link + "?session=***" + uri);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Any other status leaves Result and Description null and ResultJSON unchanged.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    //если есть нормальный ответ, то разбираем его
                    InputStreamReader reader = new InputStreamReader(urlConnection.getInputStream(), "UTF-8");
                    Gson gson = new Gson();
                    // numberFunction is unboxed for each comparison. Values 2 and 4 to 13 pick
                    // their reply types, and any other number falls back to cAuth.
                    if (numberFunction==2)
                        setResultJSON(gson.fromJson(reader, cListDevice.class));
                    else if (numberFunction==4)
                        setResultJSON(gson.fromJson(reader, cReportTrip.class));
                    else if (numberFunction==5)
                        setResultJSON(gson.fromJson(reader, cReportStopplace.class));
                    else if (numberFunction==6)
                        setResultJSON(gson.fromJson(reader, cReportParking.class));
                    else if (numberFunction==7)
                        setResultJSON(gson.fromJson(reader, cReportMoto.class));
                    else if (numberFunction==8)
                        setResultJSON(gson.fromJson(reader, cReportStat.class));
                    else if (numberFunction==9)
                        setResultJSON(gson.fromJson(reader, cReportSpeed.class));
                    else if (numberFunction==10)
                        setResultJSON(gson.fromJson(reader, cTrack.class));
                    else if (numberFunction==11)
                        setResultJSON(gson.fromJson(reader, cReportFuel.class));
                    else if (numberFunction==12)
                        setResultJSON(gson.fromJson(reader, cReportEvent.class));
                    else if (numberFunction==13)
                        setResultJSON(gson.fromJson(reader, cReportMotoViolation.class));
                    else
                        setResultJSON(gson.fromJson(reader, cAuth.class));

                    // Gson returns null for an empty body, and that case is reported as result 99.
                    if (getResultJSON() != null) {
                        // A non-numeric error code throws here and leaves Result null, because the
                        // catch only prints the trace.
                        setResult(Integer.parseInt(getResultJSON().getErrorCode()));
                        setDescription(getResultJSON().getErrorMessage());
                    } else {
                        setResult(99);
                        setDescription("Session error");
                    }
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            Function.addLog("finish doInBackground");
            // The return value is always 1, and onPostExecute does not use it; success is read
            // from Result.
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            try {
                super.onPostExecute(result);
                if (mCallBack != null) {
                    // Runs on the main thread after doInBackground and passes this cJSON whether
                    // or not the request succeeded.
                    mCallBack.doResult(mJSON);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
       }
    }
    }
