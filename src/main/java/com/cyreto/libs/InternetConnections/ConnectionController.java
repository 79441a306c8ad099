/*
 * Runs HTTP requests and reports their progress through one Handler, whose message codes drive
 * both a loading dialog and an onConnectionController listener. GET, POST and image requests are
 * passed to HttpConnection together with that handler, while CreatePostConnection builds a
 * multipart POST itself on a worker thread and posts its own codes. The handler turns code 0 into
 * a shown dialog and a start callback, 2 into a dismissed dialog and a done callback with the
 * response text, and 1 into a dismissed dialog and an error callback. The listener and loading
 * options are read only when each message is handled, so they are set before a request starts.
 */
package com.cyreto.libs.InternetConnections;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.cyreto.libs.ImageFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;

public class ConnectionController {



    /**
     * Receives callbacks on the handler's thread; while it is null, callbacks are skipped and only
     * the dialog reacts.
     */
    onConnectionController listener;
    /**
     * Caller-chosen tag passed back unchanged in every callback, so one listener can tell several
     * controllers apart.
     */
    int connectionType;
    ProgressDialog dialog;
    /**
     * Read by dialogHandler each time it would show or dismiss the dialog.
     */
    Boolean showLoading;

    /**
     * The dialog is bound to this context, so it should be one that can show dialogs, such as an
     * Activity.
     */
    public ConnectionController(Context context, int connectionType) {
        this.connectionType = connectionType;
        dialog = new ProgressDialog(context);
    }

    public void startGetConnectoin(String _url, List<NameValuePair> headers) {

        new HttpConnection(handler).get(_url, headers);

    }

    public void startPostConnectoin(String _url, List<NameValuePair> data, List<NameValuePair> headers) {
        new HttpConnection(handler).post(_url, data, headers);
    }

    public void getImage(String _url) {
        new HttpConnection(handler).bitmap(_url);
    }


    /**
     * Sends each params[i] under paramsNames[i] as a text part, then each non-null imagesLinks[i]
     * as a file part named imagesNames[i], so each name array needs at least as many entries as
     * its value array; params and paramsNames must not be null, while imagesLinks may be.
     */
    public void CreatePostConnection(final String URL, final String[] params, final String[] paramsNames, final String[] imagesLinks, final String []imagesNames) {
        // Queued from the caller's thread before the worker starts, so the dialog and start
        // callback always come ahead of the done or error message.
        handler.sendEmptyMessage(0);


        Thread thread = new Thread(new Runnable() {


            @Override
            public void run() {
                HttpURLConnection conn = null;
                final String lineEnd = "\r\n";
                final String twoHyphens = "--";
                // Each part opens with --***** and the body ends with --*****--, so this text must
                // not appear inside any field value.
                final String boundary = "*****";
                try {
                    URL url = new URL(URL);
                    conn = (HttpURLConnection) url.openConnection();

                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                    StringBuilder StrBuild = new StringBuilder();

                    for (int i = 0; i < params.length; i++) {
                        StrBuild.append(twoHyphens);
                        StrBuild.append(boundary);
                        StrBuild.append(lineEnd);
                        StrBuild.append("Content-Disposition: form-data; name=\"");
                        StrBuild.append(paramsNames[i]);
                        StrBuild.append("\"" + lineEnd + lineEnd);
                        String decodestr = new String(params[i].getBytes(), "UTF-8");
                        StrBuild.append(decodestr);
                        StrBuild.append(lineEnd);

                    }
                    // Opening the output stream connects and sends the headers, so every
                    // setRequestProperty call has to come before it.
                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

                    dos.write(StrBuild.toString().getBytes("UTF-8"));
                    dos.flush();
                    if (imagesLinks != null){
                        for (int i = 0; i < imagesLinks.length; i++) {
                            // A null entry is skipped whole, so imagesNames[i] for that slot is
                            // never read.
                            if (imagesLinks[i] == null){
                                continue;
                            }
                            dos.writeBytes(twoHyphens + boundary + lineEnd);
                            // The filename is the last path segment, e.g. /sdcard/DCIM/cat.jpg
                            // gives cat.jpg.
                            dos.writeBytes("Content-Disposition: form-data; name=\"" + imagesNames[i] + "\";filename=\""
                                    + imagesLinks[i].split("/")[imagesLinks[i].split("/").length - 1] + "\"" + lineEnd);

                            System.gc();
                            Runtime.getRuntime().gc();


                            String PictureName = imagesLinks[i].split("/")[imagesLinks[i].split("/").length - 1];
                            // Takes the text after the last dot; a name with no dot is sent as
                            // PNG, the format the data is compressed to below.
                            String extension = PictureName.contains(".")
                                    ? PictureName.substring(PictureName.lastIndexOf('.') + 1) : "png";
                            dos.writeBytes("Content-Type: image/" + extension + lineEnd + lineEnd);
                            // The uploaded bytes come from re-encoding this Bitmap, not from the
                            // file on disk.
                            Bitmap im = ImageFactory.getImage(imagesLinks[i], 0, 0);

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();

                            // Only lowercase jpg and jpeg choose JPEG at quality 50; anything
                            // else, e.g. cat.webp, is PNG-encoded, and PNG ignores the quality
                            // value.
                            if (extension.equals("jpg") || extension.equals("jpeg")) {
                                im.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                            }else{
                                im.compress(Bitmap.CompressFormat.PNG, 50, baos);
                            }

                            byte[] data = baos.toByteArray();
                            dos.write(data);
                            // Ends this part's data so the next boundary starts on its own line.
                            dos.writeBytes(lineEnd);
                            dos.flush();


                        }
                    }

                    // Two hyphens after the boundary tell the server that no parts follow.
                    dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                    dos.flush();
                    dos.close();

                    // This is where the worker waits for the server; a status of 400 or above
                    // makes getInputStream throw, which ends in the catch as code 1.
                    InputStream is = conn.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                    String line;
                    StringBuffer response = new StringBuffer();
                    // readLine strips line endings and each is replaced by '\r', e.g. a body of
                    // ok\nyes arrives as ok\ryes\r.
                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                        response.append('\r');
                    }
                    rd.close();
                    // The message carries code 2 and the response text, and is handled on the
                    // handler's thread rather than this worker.
                    Message msg = Message.obtain(ConnectionController.this.handler, 2, response.toString());
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // Any exception while building, sending or reading is reported only as code 1;
                    // the error callback gets null, not the exception.
                    handler.sendEmptyMessage(1);
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        // Runs after success and failure alike, so the connection is released
                        // either way.
                        conn.disconnect();
                    }
                }


            }
        });
        thread.start();


    }


    /**
     * Replaces any earlier listener; one listener is held at a time.
     */
    public void setOnConnectionDone(onConnectionController listen) {
        listener = listen;
    }

    // 0 = started, 1 = error, 2 = done
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Built with the no-argument Handler constructor, so it runs on the Looper of the
            // thread that created this controller; codes other than 0, 1 and 2 are ignored.
            switch (msg.what) {
                case 0: {
                    // The dialog change goes through dialogHandler as a separate message, so it
                    // takes effect after this message is handled.
                    dialogHandler.sendEmptyMessage(1);
                    if (listener != null) {
                        listener.onConnectionStarted(connectionType, null);
                    }
                    break;
                }
                case 2: {
                    dialogHandler.sendEmptyMessage(0);
                    String response = (String) msg.obj;
                    if (listener != null) {
                        listener.onConnectionDone(connectionType, response);
                    }

                    break;
                }
                case 1: {
                    dialogHandler.sendEmptyMessage(0);
                    if (listener != null) {
                        listener.onConnectionError(connectionType, null);
                    }
                    break;
                }
            }
        }
    };

    // 1 = show loading dialog, 0 = dismiss it
    @SuppressLint("HandlerLeak")
    public Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Both branches test the value current at that moment, so the dialog is
                    // dismissed only if showLoading is still true when the request ends.
                    if (showLoading) {
                        dialog.show();
                    }
                    break;
                }
                case 0: {
                    if (showLoading) {
                        dialog.dismiss();
                    }
                    break;
                }
            }
        }
    };

    public void setLoadingDialogCancelableStatus(Boolean status) {
        dialog.setCancelable(status);
    }

    public void setLoadingDialogMSG(String msg) {
        dialog.setMessage(msg);
    }

    public void setShowLoadingDialog(Boolean status) {
        showLoading = status;
    }


    /**
     * Returns false when there is no active network, and true while the active one is connected or
     * still connecting, which does not by itself mean a request will succeed.
     */
    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager cm =  (ConnectivityManager) activity.getSystemService(activity.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null && ni.isConnectedOrConnecting());
    }


}
