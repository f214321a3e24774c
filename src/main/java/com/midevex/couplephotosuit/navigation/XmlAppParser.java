/*
 * Downloads an XML feed and pulls app entries out of it with a pull parser. An apps element starts
 * a new list through newList, and each app element starts an AppItem whose image, name and url
 * child texts are stored. Each app end tag appends the item, and the apps end tag stops the parse.
 * Nothing is returned: results land in the list newList made. Errors are logged and end the parse,
 * keeping the items added so far.
 */
package com.midevex.couplephotosuit.navigation;

import android.util.Log;

import com.midevex.couplephotosuit.AppItem;
import com.midevex.couplephotosuit.MainActivity;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlAppParser {

    // name of the tag currently being read
    private String currentTag;

    // XML Parser
    private XmlPullParserFactory factory;
    private XmlPullParser parser;
    private int eventType;
    private URL url;
    private URLConnection connection;
    private InputStreamReader reader;

    /**
     * finished is never reset, so a second call on the same instance skips the loop; LoadAppsTask
     * makes a new instance for each feed.
     */
    private boolean finished = false;
    // Objects
    private AppItem currentApp;
    private ArrayList<AppItem> apps;

    // tags from XML
    private String nameTag, urlTag, imageTag, appsTag, appTag;

    /**
     * Blocking network and parsing work; LoadAppsTask calls it from doInBackground.
     */
    public void parseXmlData(String feedUrlXML) {

        try {

            // Tags are matched case-insensitively, so App or APPS also count.
            appsTag = "apps";
            appTag = "app";
            imageTag = "image";
            nameTag = "name";
            urlTag = "url";

            Log.i("Parsing:", "Connecting to website");
            factory = XmlPullParserFactory.newInstance();

            factory.setNamespaceAware(true);

            parser = factory.newPullParser();
            url = new URL(feedUrlXML);
            connection = url.openConnection();
            // Caches are turned off so each load fetches the feed again; connecting gives up after
            // 30 s.
            connection.setUseCaches(false);
            connection.setConnectTimeout(30000);
            reader = new InputStreamReader(connection.getInputStream());
            parser.setInput(reader);

            Log.i("Parsing:", "start parsing");

            // begin parsing
            eventType = parser.getEventType();

            // The loop ends at the document's end or once the apps end tag sets finished, so
            // anything after that tag is never read.
            while (eventType != XmlPullParser.END_DOCUMENT && !finished) {

                switch (eventType) {

                    case XmlPullParser.START_DOCUMENT:

                        break;

                    case XmlPullParser.START_TAG:

                        try {

                            currentTag = parser.getName();

                            // if it's the apps tag, reset the list
                            if (currentTag.equalsIgnoreCase(appsTag)) {
                                apps = newList();
                            } // if it's another item tag, create a new item
                            else if (currentTag.equalsIgnoreCase(appTag)) {
                                currentApp = new AppItem();

                            } else if (currentTag.equalsIgnoreCase(imageTag)) {
                                currentApp.setImgUrl(parser.nextText());
                            } else if (currentTag.equalsIgnoreCase(nameTag)) {
                                currentApp.setAppName(parser.nextText());
                            } else if (currentTag.equalsIgnoreCase(urlTag)) {
                                currentApp.setAppUrl(parser.nextText());
                            }
                        } catch (Exception e) {
                            // The handler repeats the same branch; if it throws again, the
                            // exception leaves the switch and the outer catch ends the parse.
                            if (currentTag.equalsIgnoreCase(appsTag)) {
                                apps = newList();
                                break;
                            } // if it's another item tag, create a new item
                            else if (currentTag.equalsIgnoreCase(appTag)) {
                                currentApp = new AppItem();

                            } else if (currentTag.equalsIgnoreCase(imageTag)) {
                                currentApp.setImgUrl(parser.nextText());
                            } else if (currentTag.equalsIgnoreCase(nameTag)) {
                                currentApp.setAppName(parser.nextText());
                            } else if (currentTag.equalsIgnoreCase(urlTag)) {
                                currentApp.setAppUrl(parser.nextText());
                            }
                            Log.e("Exception in parsing data", "" + e.getMessage());
                        }
                        break;

                    case XmlPullParser.END_TAG:

                        // An end tag without a name keeps the previous currentTag.
                        if (parser.getName() != null)
                            currentTag = parser.getName();

                        // if it's the end of the item, add the item to the list
                        if (currentTag.equalsIgnoreCase(appTag)) {
                            apps.add(currentApp);
                            // With currentApp cleared, a stray child tag after an app closes
                            // throws instead of overwriting the item just added.
                            currentApp = null;
                            Log.i("Parsing:", "" + apps.size());
                        }
                        // if it's the end of the apps list, then stop the XML parsing
                        else if (currentTag.equalsIgnoreCase(appsTag)) {
                            finished = true;
                        }
                        break;
                }
                eventType = parser.next();
            }// end parsing

            Log.i("Parsing:", "end parsing");
            Log.i("List size:", "" + MainActivity.pendingAppList.size());

        } catch (Exception e) {
            Log.i("Parsing:", "exception in parsing");
            Log.e("in XMLDataParse", "" + e.getMessage());
        } finally {
            try {
                // The reader is closed on success and after every caught error; a failure while
                // closing is ignored.
                if (reader != null) reader.close();
            } catch (Exception e) {
                // nothing more to release
            }
        }
    }

    // the list a feed's apps go into, made anew at its apps tag; MainActivity.pendingAppList here
    protected ArrayList<AppItem> newList() {
        // The assignment expression returns the new list, so apps and the static field share one
        // list, and items added at each app end tag show up in pendingAppList at once.
        return MainActivity.pendingAppList = new ArrayList<>();
    }
}
