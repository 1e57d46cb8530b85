/*
 * Fetches two remote XML documents over HTTP(S) and collects promotion data from them with this
 * SAX handler. Each app element becomes one entry across four parallel public lists, and the
 * oneApp element fills the single-app fields and sets oneAppVisibility. startElement captures
 * attributes, with missing ones becoming empty strings, and endElement decides whether to keep
 * them. Entries whose Play link contains this app's package name are skipped. loadPromos parses
 * both URLs with the same handler and throws when no app entry was collected.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

import topup.applock.lockscreen.R;

public class PromoXmlParser extends DefaultHandler {
    public ArrayList<String> templates;
    public ArrayList<String> gameIcons;
    public ArrayList<String> googlePlayLinks;
    public ArrayList<String> titles;
    String template;
    String gameIconLink;
    String googlePlayLink, title;
    public String promoGraphic;
    public String oneAppGooglePlayLink, oneAppTitle;
    /**
     * 1 means the single-app promo should be shown and 0 means it should be hidden; it stays 0
     * unless a oneApp element is parsed.
     */
    public int oneAppVisibility = 0;
    String oneAppUrl = "", baseUrl;
    boolean ownAppSkipped = false;
    String crossPromoUrl = "";
    public int appCount = 0;
    Context context;

    public PromoXmlParser(Context context) {
        this.templates = new ArrayList<>();
        this.gameIcons = new ArrayList<>();
        this.googlePlayLinks = new ArrayList<>();
        this.titles = new ArrayList<>();
        this.context = context;

        baseUrl = context.getString(R.string.cross_promotion_link);

        // Both URLs are base link plus directory, separator and file name, all taken from string
        // resources.
        crossPromoUrl = baseUrl + context.getString(R.string.cross_promotion_directory) + File.separator + context.getString(R.string.cross_promotion_xml);

        oneAppUrl = baseUrl + context.getString(R.string.one_app_promo_directory) + File.separator + context.getString(R.string.one_app_promo_xml);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (qName.equalsIgnoreCase("app")) {
            // Fields are only filled when the tag opens, and endElement uses them when it closes.
            gameIconLink = attributes.getValue("gameIconLink") != null ? attributes.getValue("gameIconLink") : "";
            googlePlayLink = attributes.getValue("googlePlayLink") != null ? attributes.getValue("googlePlayLink") : "";
            template = attributes.getValue("template") != null ? attributes.getValue("template") : "";
            title = attributes.getValue("title") != null ? attributes.getValue("title") : "";
        }
        if (qName.equalsIgnoreCase("oneApp")) {
            promoGraphic = attributes.getValue("promoGraphic") != null ? attributes.getValue("promoGraphic") : "";
            oneAppGooglePlayLink = attributes.getValue("googlePlayLink") != null ? attributes.getValue("googlePlayLink") : "";
            oneAppTitle = attributes.getValue("title") != null ? attributes.getValue("title") : "";

        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Tag names match without regard to case. The package check is also case-insensitive and
        // uses contains, so any link that includes the package name is dropped and appCount stays
        // unchanged.
        if (qName.equalsIgnoreCase("app"))
            if (googlePlayLink.toLowerCase().contains(context.getPackageName().toLowerCase())) {
                ownAppSkipped = true;
            } else {
                titles.add(title);
                gameIcons.add(gameIconLink);
                googlePlayLinks.add(googlePlayLink);
                templates.add(template);
                appCount++;
            }
        else if (qName.equalsIgnoreCase("oneApp")) {
            // An empty link never contains the package name, so a oneApp element without
            // googlePlayLink is still shown.
            if (oneAppGooglePlayLink.toLowerCase().contains(context.getPackageName().toLowerCase())) {
                oneAppVisibility = 0;
            } else {
                oneAppVisibility = 1;
            }
        }
    }

    /**
     * Synchronized so that two calls do not append to the shared lists at the same time. It blocks
     * while both network streams are read, and a second call adds the apps again.
     */
    public synchronized void loadPromos() throws Exception {
        SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
        // Keep remote documents from pulling in external entities
        try {
            mySAXParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            mySAXParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            // feature not supported by this parser
        }

        SAXParser mySAXParser = mySAXParserFactory.newSAXParser();

        Parser myParser = mySAXParser.getParser();

        ParserAdapter pa = new ParserAdapter(myParser);

        pa.setContentHandler(this);
        InputSource source;
        // A failure fetching or parsing the list is ignored here, and the final appCount check
        // reports it.
        try (InputStream listStream = new URL(crossPromoUrl).openStream()) {
            source = new InputSource(listStream);
            source.setEncoding("UTF-8");
            pa.parse(source);
        } catch (Exception e) {
        }
        try (InputStream oneAppStream = new URL(oneAppUrl).openStream()) {
            source = new InputSource(oneAppStream);
            try {
                source.setEncoding("UTF-8");
                pa.parse(source);
            } catch (Exception e) {
                // A failure fetching or parsing the single-app document hides it; the exception is
                // raised only when no apps were collected.
                oneAppVisibility = 0;
                if (appCount == 0) {
                    throw new Exception();
                }
            }
        } catch (Exception e) {
            // Handles a failure to open the single-app URL the same way as a parse failure.
            oneAppVisibility = 0;
            if (appCount == 0) {
                throw new Exception();
            }
        }

        // Ends by throwing when no app was collected, so callers show the empty text.
        if (appCount == 0) {
            throw new Exception();
        }


    }
}
