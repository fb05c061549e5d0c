package standin.contacts;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the phone's contacts: the contacts provider (a contact by its uri, the phone numbers
 * of a contact, the lookup of a number) over the contacts the run names (the start's
 * -Dcontacts=NAME:NUMBER;NAME2:NUMBER2), and the system's contact picker, which lists them and
 * answers ACTION_PICK with the uri of the one its user taps, as Android's picker does.
 */
public final class ContactsHost {
    static final List<String[]> CONTACTS = new ArrayList<>();

    private ContactsHost() {
    }

    public static void install(Application app, String contacts) {
        CONTACTS.clear();
        for (String contact : contacts.split(";")) {
            int colon = contact.lastIndexOf(':');
            if (colon > 0) CONTACTS.add(new String[]{contact.substring(0, colon), contact.substring(colon + 1)});
        }
        Robolectric.setupContentProvider(Provider.class, ContactsContract.AUTHORITY);
        ComponentName picker = new ComponentName(app, Picker.class);
        Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        pick.addDataScheme("content");
        pick.addDataAuthority(ContactsContract.AUTHORITY, null);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, pick);
    }

    /** The contacts provider: contact i has the id i + 1. */
    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            List<String> path = uri.getPathSegments();
            if (path.size() == 2 && path.get(0).equals("contacts")) { // one contact
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                int id = Integer.parseInt(path.get(1));
                if (id >= 1 && id <= CONTACTS.size()) cursor.addRow(new Object[]{id, CONTACTS.get(id - 1)[0], 1});
                return cursor;
            }
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) { // the numbers of the contact the selection names
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                int id = selectionArgs == null || selectionArgs.length == 0 ? 0 : Integer.parseInt(selectionArgs[0]);
                if (id >= 1 && id <= CONTACTS.size()) cursor.addRow(new Object[]{CONTACTS.get(id - 1)[1]});
                return cursor;
            }
            if (path.size() == 2 && path.get(0).equals("phone_lookup")) { // who has this number
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME});
                for (String[] contact : CONTACTS) {
                    if (contact[1].equals(path.get(1))) cursor.addRow(new Object[]{contact[0]});
                }
                return cursor;
            }
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The contact picker: the contacts' names; a tap answers with that contact's uri. */
    public static class Picker extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setIntent(new Intent(getIntent()).setComponent(null)); // the implicit intent the app sent, as the system's picker gets it
            List<String> names = new ArrayList<>();
            for (String[] contact : CONTACTS) names.add(contact[0]);
            ListView list = new ListView(this);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            list.setOnItemClickListener((parent, view, position, id) -> {
                setResult(RESULT_OK, new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, position + 1)));
                finish();
            });
            setContentView(list);
        }
    }
}
