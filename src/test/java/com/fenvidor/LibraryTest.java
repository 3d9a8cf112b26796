/*
 * Robolectric tests that drive the library as a client would. SOAP replies are built from XML text
 * and fed to request parsers, the network status views are switched and clicked, pictures are
 * loaded from file addresses on the UI thread and on a worker, and the string and progress-dialog
 * helpers are checked. The nested Book, Address and Shelf classes are the data shapes the parsers
 * fill, and the two request classes pick either the inherited parser or the multiple-result one.
 */
package com.fenvidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.network.config.WebServiceConfig;
import com.fenvidor.network.request.AbstractRequest;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.result.DontParse;
import com.fenvidor.network.result.ItemType;
import com.fenvidor.network.result.ParseAbleType;
import com.fenvidor.network.result.RequestResult;
import com.fenvidor.network.result.entity.IResultEntity;
import com.fenvidor.network.sender.MutipleResultParser;
import com.fenvidor.network.sender.MyHttpTransportSE;
import com.fenvidor.network.ui.NetworkImage;
import com.fenvidor.network.ui.NetworkUIListener;
import com.fenvidor.network.ui.NetworkUIUtil;
import com.fenvidor.uitls.ProgressDialog;
import com.fenvidor.uitls.ToStringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The library's public calls, made as a caller of com.fenvidor would make them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    public static class Book implements IResultEntity {
        private Integer id;
        private String name;
        /**
         * A primitive int, filled from text just like the boxed id.
         */
        private int pages;
        private String note = "kept";
        /**
         * The reply's date-time text must become this Date, to the minute, for the first test to
         * pass.
         */
        private Date published;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public String getNote() {
            return note;
        }

        /**
         * Skipped by the parser: the first test sends a note element and still expects kept.
         */
        @DontParse
        public void setNote(String note) {
            this.note = note;
        }

        public Date getPublished() {
            return published;
        }

        public void setPublished(Date published) {
            this.published = published;
        }

        /**
         * Takes an argument, so it isn't a plain getter; the toString test checks that it is left
         * out.
         */
        public String getLabel(String prefix) {
            return prefix + name;
        }
    }

    /**
     * Marked ParseAbleType so the multiple-result parser builds it from a nested element, as the
     * city check in the second test requires.
     */
    public static class Address implements ParseAbleType {
        private String city;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }

    /**
     * Record with a list, a nested object and a count, used to test the multiple-result parser.
     */
    public static class Shelf implements IResultEntity {
        /**
         * Starts as an empty list rather than null.
         */
        private List<Book> books = new ArrayList<>();
        private Address address;
        private Integer count;

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public List<Book> getBooks() {
            return books;
        }

        /**
         * Tells the parser which class to build for each list item.
         */
        @ItemType(Book.class)
        public void setBooks(List<Book> books) {
            this.books = books;
        }

        public Address getAddress() {
            return address;
        }

        public void setAddress(Address address) {
            this.address = address;
        }
    }

    /**
     * Keeps the inherited parser; the tests call createResults on a ready reply, so no network
     * call happens.
     */
    public static class BooksRequest extends AbstractRequest<Book> {
        public String getFunctionName() {
            return "getBooks";
        }

        public BaseResultEntity<Book> results(String reply) {
            return null;
        }
    }

    /**
     * Swaps in MutipleResultParser so lists and nested objects inside a record get built.
     */
    public static class ShelvesRequest extends AbstractRequest<Shelf> {
        public String getFunctionName() {
            return "getShelves";
        }

        public BaseResultEntity<Shelf> results(String reply) {
            return null;
        }

        @Override
        public com.fenvidor.network.sender.IResultParser getIResultParser() {
            return new MutipleResultParser();
        }
    }

    /**
     * Wraps body XML in a SOAP 1.1 envelope and parses it with ksoap2, giving the same bodyIn
     * object a live call hands back; the cast fails if the body is a fault.
     */
    private static SoapObject reply(String body) throws Exception {
        String xml = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
                + "</soap:Body></soap:Envelope>";
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        return (SoapObject) envelope.bodyIn;
    }

    /**
     * The default parser reads respCode and totalCount from the result and one Book per record
     * element. The record without an id is left out, so three records give two books, while
     * totalCount still reports 3 because it is copied from the reply, not counted.
     */
    @Test
    public void defaultParserFillsTheResultAndItsRecords() throws Exception {
        SoapObject soap = reply("<r xmlns=\"http://tempuri.org/\">"
                + "<b><id>1</id><name>A</name><pages>10</pages><note>x</note><published>2026-12-12 12:30:00</published></b>"
                + "<b><name>no id</name><pages>3</pages></b>"
                + "<b><id>3</id><name>C</name><pages>30</pages></b>"
                + "<totalCount>3</totalCount><respCode>000</respCode></r>");
        RequestResult<Book> result = new BooksRequest().createResults(soap);
        assertEquals("000", result.getRespCode());
        assertEquals(3, result.getTotalCount());
        List<Book> books = result.getListResult();
        assertEquals(2, books.size());
        assertEquals("A", books.get(0).getName());
        assertEquals(10, books.get(0).getPages());
        // Still kept: the note element was ignored because of @DontParse.
        assertEquals("kept", books.get(0).getNote());
        // Checked only to the minute, with the default time zone on both sides.
        assertEquals("2026-12-12 12:30", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(books.get(0).getPublished()));
        assertEquals(Integer.valueOf(3), books.get(1).getId());

        // No records gives an empty list, not null.
        RequestResult<Book> empty = new BooksRequest().createResults(reply("<r><totalCount>0</totalCount></r>"));
        assertTrue(empty.getListResult().isEmpty());
        // totalCount may come before the records; their order in the reply doesn't matter.
        RequestResult<Book> countFirst = new BooksRequest().createResults(reply("<r><totalCount>1</totalCount><b><id>5</id><name>E</name></b></r>"));
        assertEquals("E", countFirst.getListResult().get(0).getName());
    }

    /**
     * With MutipleResultParser, one record's repeated books elements become a single list, address
     * becomes an Address and count an Integer, read through getSingleResult.
     */
    @Test
    public void multipleParserReadsListsAndNestedTypes() throws Exception {
        SoapObject soap = reply("<r><s><books><id>1</id><name>A</name></books><books><id>2</id><name>B</name></books>"
                + "<address><city>北京</city></address><count>7</count></s><totalCount>1</totalCount></r>");
        Shelf shelf = new ShelvesRequest().createResults(soap).getSingleResult();
        assertEquals(Integer.valueOf(7), shelf.getCount());
        assertEquals(2, shelf.getBooks().size());
        assertEquals("B", shelf.getBooks().get(1).getName());
        assertEquals("北京", shelf.getAddress().getCity());
        // The library-wide default stays the plain ResultParser; only the request's override
        // changes it.
        assertTrue(WebServiceConfig.getIResultParser() instanceof com.fenvidor.network.sender.ResultParser);
    }

    /**
     * Cancelling before any call only has to flag the request; the transport is set but no call is
     * made.
     */
    @Test
    public void aRequestCancelledBeforeItsConnectionIsCancelled() throws Exception {
        BooksRequest request = new BooksRequest();
        request.setHttpTransportSE(new MyHttpTransportSE("http://127.0.0.1:9/books.asmx"));
        request.cancel();
        assertTrue(request.isCanceled());
    }

    /**
     * Puts the content layout and the library's status layout side by side under one parent, lets
     * NetworkUIUtil find its views there, then checks that the waiting, error, no-data and root
     * states toggle visibility and that each button reaches the listener.
     */
    @Test
    public void networkViewsSwitchAndWireTheirButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The content view must carry the rootView id so the helper can hide and show it.
        screen.addView(inflater.inflate(R.layout.rootview_id_declared, screen, false));
        screen.addView(inflater.inflate(R.layout.networkui_includeable, screen, false));
        final List<String> heard = new ArrayList<>();
        NetworkUIUtil ui = NetworkUIUtil.createNewNetworkUIUtil(screen, new NetworkUIListener() {
            public void onRetry(View view) {
                heard.add("retry");
            }

            public void onBack(View view) {
                heard.add("back");
            }

            public void onCancel(View view) {
                heard.add("cancel");
            }
        });
        // Waiting shows waittingView and hides the content.
        ui.toWaittingView();
        assertTrue(ui.isWaitting());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.waittingView).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rootView).getVisibility());
        // Error leaves the waiting state and shows the standard access-error text.
        ui.toErrorView();
        assertFalse(ui.isWaitting());
        assertEquals(View.GONE, screen.findViewById(R.id.waittingView).getVisibility());
        assertEquals(activity.getString(R.string.network_access_error),
                ((TextView) screen.findViewById(R.id.error_messageTV)).getText().toString());
        ui.toNoDatasRetryView();
        ui.toRootView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rootView).getVisibility());
        // Clicked in this order they must produce cancel, retry, back, retry: both retry buttons
        // call onRetry.
        screen.findViewById(R.id.cancelBTN).performClick();
        screen.findViewById(R.id.retryBTN).performClick();
        screen.findViewById(R.id.noDatasBackBTN).performClick();
        screen.findViewById(R.id.noDatasRetryBTN).performClick();
        assertEquals(List.of("cancel", "retry", "back", "retry"), heard);
    }

    /**
     * Runs with native graphics so the PNG is really decoded. A picture loaded on the UI thread
     * has a bitmap background at once; one loaded from a worker appears only after the main looper
     * runs, and every background change must happen there; a file that isn't a picture gets the
     * default icon.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void networkImageShowsThePictureOrTheDefaultIcon() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkImage images = new NetworkImage(activity, "test");
        ImageView picture = new ImageView(activity);
        images.loadImage(new File("src/main/res/drawable/default_icon.png").toURI().toString(), picture);
        assertTrue(picture.getBackground() instanceof BitmapDrawable);

        // Loaded on a worker thread, as it must be: the view is changed on the UI thread only.
        List<Boolean> onUiThread = new ArrayList<>();
        ImageView shown = new ImageView(activity) {
            @Override
            public void setBackgroundDrawable(Drawable background) {
                onUiThread.add(Looper.myLooper() == Looper.getMainLooper());
                super.setBackgroundDrawable(background);
            }
        };
        // Join first, so the worker is done before the main looper is drained and whatever it
        // handed over runs.
        Thread worker = new Thread(() -> images.loadImage(new File("src/main/res/drawable/default_icon.png").toURI().toString(), shown));
        worker.start();
        worker.join();
        // Runs the work queued on the main thread, which sets the picture.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.getBackground() instanceof BitmapDrawable);
        assertFalse(onUiThread.contains(false));

        // Plain text behind a picture address, to make decoding fail.
        File text = File.createTempFile("not-a-picture", ".txt");
        java.nio.file.Files.write(text.toPath(), "plain text".getBytes(StandardCharsets.UTF_8));
        ImageView broken = new ImageView(activity);
        images.loadImage(text.toURI().toString(), broken);
        // The default icon is set as background straight away, before any load finishes.
        assertEquals(R.drawable.default_icon, shadowOf(broken.getBackground()).getCreatedFromResId());
        // The image drawable is filled later from another thread, so poll for up to five seconds,
        // draining the main looper each time.
        long until = System.currentTimeMillis() + 5000;
        while (broken.getDrawable() == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // After the failed decode the default icon is also shown as the image.
        assertEquals(R.drawable.default_icon, shadowOf(broken.getDrawable()).getCreatedFromResId());
        // Stops the loader's thread so it doesn't outlive the test.
        images.stopThread();
    }

    /**
     * toString writes one name=value line per getter that takes no argument; getLabel takes one
     * and stays out.
     */
    @Test
    public void toStringListsTheGettersAsked() {
        Book book = new Book();
        book.setName("A");
        book.setPages(7);
        String all = ToStringUtil.toString(book);
        assertFalse(all.contains("getLabel"));
        assertTrue(all.contains("getName=A\n"));
        assertTrue(all.contains("getPages=7\n"));
        // Extra names restrict the output to just those getters.
        String some = ToStringUtil.toString(book, "getName");
        assertTrue(some.contains("getName=A\n"));
        assertFalse(some.contains("getPages"));
    }

    /**
     * The dialog shows the given message, and its loading animation is running once window focus
     * arrives.
     */
    @Test
    public void progressDialogShowsItsMessageAndAnimation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog dialog = ProgressDialog.createDialog(activity, "请稍候");
        dialog.show();
        assertEquals("请稍候", ((TextView) dialog.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
        // Window focus is delivered by hand before the animation is checked.
        dialog.onWindowFocusChanged(true);
        AnimationDrawable animation = (AnimationDrawable) dialog.findViewById(R.id.loadingImageView).getBackground();
        assertTrue(animation.isRunning());
        assertNotNull(dialog.getWindow());
    }
}
