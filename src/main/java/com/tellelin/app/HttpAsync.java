/*
 * Fetches one URL on a low-priority background thread, reads the whole body into response, and
 * posts onSuccess or onError to this handler's looper, where subclasses override them.
 */
package com.tellelin.app;

import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class HttpAsync extends Handler
{
    public String url="";
    public String response="";
    private Thread sendRequest=new Thread()
    {
        public void run()
        {
            HttpURLConnection conn=null;
            try
            {
                URL updateURL=new URL(url);
                conn=(HttpURLConnection)updateURL.openConnection();
                InputStream is=conn.getInputStream();
                BufferedInputStream bis=new BufferedInputStream(is);
                ByteArrayBuffer baf=new ByteArrayBuffer(50);
                int current=0;
                while ((current=bis.read())!=-1) baf.append((byte)current);
                // The bytes are decoded with the platform default charset.
                response=new String(baf.toByteArray());
                post(requestSuccess);
            }
            catch(Exception e) { post(requestError); }
            finally { if (conn!=null) conn.disconnect(); }
        }
    };
    private Runnable requestSuccess=new Runnable()
    {
        public void run() { onSuccess(); }
    };
    private Runnable requestError=new Runnable()
    {
        public void run() { onError(); }
    };
    /**
     * A Thread starts only once, so each instance serves a single request; a second call throws
     * IllegalThreadStateException.
     */
    public void request(String uri)
    {
        url=uri;
        sendRequest.setPriority(Thread.MIN_PRIORITY);
        sendRequest.start();
    }
    public void onSuccess() { }
    public void onError() { }
}
