/*
 * Builds the lists of blocked users, favorites, chat messages, statuses and comments from Cloud
 * Firestore, and fixed demo threads and a people list from resource arrays. Each Firestore loader
 * creates an empty list, starts a query capped at 200 documents sorted descending by a stored date
 * string, and returns the list at once. The query callback then maps each document to a
 * PublicUserProfile, appends it, and may start more reads whose callbacks fill name, picture or
 * count fields on the object already in the list. Stored date strings are cut by position into a
 * "jam:menit tanggal bulanan tahun" label using the same month table in every loader. The resource
 * loaders read arrays synchronously and return a complete list.
 */
package teman.ngobrol.carijodoh.data;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import teman.ngobrol.carijodoh.R;
import teman.ngobrol.carijodoh.model.ChatItem;
import teman.ngobrol.carijodoh.model.ChatRoom;
import teman.ngobrol.carijodoh.model.Option;
import teman.ngobrol.carijodoh.model.PublicUserProfile;
import teman.ngobrol.carijodoh.service.AppController;

/**
 * Static-only helper with no fields, so every call starts from a fresh list and a fresh
 * FirebaseFirestore.getInstance() lookup, and calls share no state.
 */
public class ChatDataLoader {

    /**
     * Picks one of three patterns by comparing the timestamp, in epoch milliseconds and the
     * device's default time zone, with the current time. Example: if today is 10 Aug 2010,
     * 2010-08-10 19:36 gives "7:36 PM", 2010-08-09 gives "Aug 9", and 2009-08-10 gives "Aug 2009".
     * Locale.US keeps month names and AM/PM in English whatever the device language.
     */
    public static String formatTimestamp(long timestamp) {
        Calendar targetCal = Calendar.getInstance();
        targetCal.setTimeInMillis(timestamp);
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(System.currentTimeMillis());

        SimpleDateFormat resultSDF;

        // The year is tested first, so the day-of-year test below only compares days within the
        // same year. The same day number in another year never reaches the time-only pattern.
        if (targetCal.get(Calendar.YEAR) != currentCal.get(Calendar.YEAR)) {
            resultSDF = new SimpleDateFormat("MMM yyyy", Locale.US);  // Aug 2010
        } else if (targetCal.get(Calendar.DAY_OF_YEAR) == currentCal.get(Calendar.DAY_OF_YEAR)) {
            resultSDF = new SimpleDateFormat("h:mm a", Locale.US);  // 7:36 PM
        } else {
            resultSDF = new SimpleDateFormat("MMM d", Locale.US);   // Aug 10
        }

        // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds, so the
        // boxed long is formatted without building a Date.
        return resultSDF.format(timestamp);
    }

    /**
     * Returns the list while the query is still running. Entries appear in it only when the query
     * callback runs, and their name, content and image only after two more reads per entry. The
     * context argument is not read. A caller that shows this list has to refresh its view after
     * the data arrives, because this method gives no completion signal.
     */
    public static List<PublicUserProfile> loadBlockedUsers(Context context,String email){
        List<PublicUserProfile> itemList = new ArrayList<>();
        // Selects records whose "emaill" equals the given email, with the largest "nilaii" first,
        // at most 200. Firestore needs a composite index for an equality filter on one field
        // combined with ordering on another. Without that index the query fails into the else
        // branch.
        FirebaseFirestore.getInstance().collection("users_block")
                .whereEqualTo("emaill",email).
                orderBy("nilaii", Query.Direction.DESCENDING).
                limit(200).
                get().
                addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        // On failure nothing is added, so the caller's list stays empty.
                        if (task.isSuccessful()) {
                            Log.d(TAG, "okeberhasil");
                            // Iterates in query order, so the list keeps the descending "nilaii"
                            // order even though the follow-up reads may finish in any order.
                            for(DocumentSnapshot document : task.getResult()) {
                                // toObject fills the PublicUserProfile fields that match document
                                // keys. The setters below then overwrite id and date with values
                                // taken from "kepadaa" and "nilaii".
                                PublicUserProfile blockedUser = document.toObject(PublicUserProfile.class);
                                // The "kepadaa" value becomes the item id and is also the document
                                // id looked up in users_profile and users_propic below. A record
                                // without it throws a NullPointerException inside this callback.
                                blockedUser.setId(document.get("kepadaa").toString());
                                // Positions 0-4, 4-6, 6-8, 8-10 and 10-12 of "nilaii" go to tahun,
                                // bulan, tanggal, jam and menit, so the value needs at least 12
                                // characters or substring throws. Example: "202408101936" gives
                                // tahun "2024", bulan "08", tanggal "10", jam "19", menit "36".
                                String jam = document.get("nilaii").toString().substring(8,10);
                                String menit = document.get("nilaii").toString().substring(10,12);
                                String bulan = document.get("nilaii").toString().substring(4,6);
                                String tanggal = document.get("nilaii").toString().substring(6,8);
                                String tahun = document.get("nilaii").toString().substring(0,4);
                                // Stays empty when the two month digits are not 01 to 12. That
                                // leaves two spaces between day and year in the label.
                                String bulanan = "";
                                // Maps the two-digit month to a three-letter label. The table uses
                                // Mei, Agt, Okt and Des, so its output differs from the Locale.US
                                // month names formatTimestamp produces.
                                if(bulan.equalsIgnoreCase("01")){
                                    bulanan = "Jan";
                                }else if(bulan.equalsIgnoreCase("02")){
                                    bulanan = "Feb";
                                }else if(bulan.equalsIgnoreCase("03")){
                                    bulanan = "Mar";
                                }else if(bulan.equalsIgnoreCase("04")){
                                    bulanan = "Apr";
                                }else if(bulan.equalsIgnoreCase("05")){
                                    bulanan = "Mei";
                                }else if(bulan.equalsIgnoreCase("06")){
                                    bulanan = "Jun";
                                }else if(bulan.equalsIgnoreCase("07")){
                                    bulanan = "Jul";
                                }else if(bulan.equalsIgnoreCase("08")){
                                    bulanan = "Agt";
                                }else if(bulan.equalsIgnoreCase("09")){
                                    bulanan = "Sep";
                                }else if(bulan.equalsIgnoreCase("10")){
                                    bulanan = "Okt";
                                }else if(bulan.equalsIgnoreCase("11")){
                                    bulanan = "Nov";
                                }else if(bulan.equalsIgnoreCase("12")){
                                    bulanan = "Des";
                                }
                                // Example: "202408101936" yields "19:36 10 Agt 2024". The label
                                // comes from the string alone, with no time zone conversion.
                                blockedUser.setDate(jam+":"+menit+" "+tanggal+" "+bulanan+" "+tahun);
                                // Sets the display name from the profile's "nama" and the content
                                // field from the profile document id, which equals "kepadaa". This
                                // changes the already-added item whenever the read returns. If the
                                // profile is missing or the read fails, name and content keep what
                                // toObject set.
                                FirebaseFirestore.getInstance().collection("users_profile")
                                        .document(document.get("kepadaa").toString())
                                        .get()
                                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    // This local shadows the outer query document, so
                                                    // inside this callback document means the profile
                                                    // record.
                                                    DocumentSnapshot document = task.getResult();

                                                    if (document.exists()){

                                                        String nama= document.getString("nama");
                                                        blockedUser.setName(nama);
                                                        String emaillnya = document.getId();
                                                        blockedUser.setContent(emaillnya);
                                                    }
                                                }

                                            }
                                        });
                                // Resolves the picture. A "propic" file name is appended to the
                                // uploads base URL, and every other outcome (no field, no document
                                // or a failed read) stores the "oke" marker. Once this read
                                // completes, the image is always one of those two.
                                FirebaseFirestore.getInstance().collection("users_propic")
                                        .document(document.get("kepadaa").toString())
                                        .get()
                                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();

                                                    if (document.exists()){

                                                        Object propic= document.get("propic");
                                                        if((propic !=null)) {
                                                            Log.d(TAG, "DocumentSnapshot data: okray1"+document.get("propic").toString());
                                                            // Example: a "propic" of "a1.jpg" becomes the last
                                                            // path segment after the fixed base URL.
                                                            String imageUrl = "https://uploads.example/temanngobrolnew/"+document.get("propic").toString();
                                                            blockedUser.setImage(imageUrl);
                                                        }
                                                        else {
                                                            Log.d(TAG, "DocumentSnapshot data: okray2");
                                                            blockedUser.setImage("oke");
                                                        }
                                                    }

                                                    else {
                                                        Log.d(TAG, "DocumentSnapshot data: okray3");
                                                        blockedUser.setImage("oke");
                                                    }
                                                }

                                                else {

                                                    blockedUser.setImage("oke");
                                                    Log.d(TAG, "okeray4", task.getException());
                                                }
                                            }
                                        });

                                // Added before either lookup finishes. The list order is therefore
                                // fixed by the query, while name and image arrive later and in no
                                // fixed order between the two reads.
                                itemList.add(blockedUser);
                            }
                        } else {
                            // Logged under the ContentValues TAG imported statically at the top;
                            // the returned list stays empty.
                            Log.d(TAG, "okegagal ", task.getException());
                        }
                    }
                });
        // When called on the main thread, the list is still empty here. Listeners added without an
        // executor run on the main thread only after this method returns.
        return itemList;
    }

    /**
     * Builds a fixed three-message thread from resources, with friend on every entry.
     * chat_details_date and chat_details_content must each hold at least three items or the index
     * access throws; extra items are ignored. Only the second entry passes true as the last
     * constructor argument.
     */
    public static List<ChatRoom> createChatDetails(Context context, Option friend) {
        List<ChatRoom> chatDetailsItemList = new ArrayList<>();

        String[] details_dates = context.getResources().getStringArray(R.array.chat_details_date);
        String[] details_content = context.getResources().getStringArray(R.array.chat_details_content);

        ChatRoom chatItem0 = new ChatRoom(0, details_dates[0], friend, details_content[0], false);
        chatDetailsItemList.add(chatItem0);
        ChatRoom chatItem1 = new ChatRoom(1, details_dates[1], friend, details_content[1], true);
        chatDetailsItemList.add(chatItem1);
        ChatRoom chatItem2 = new ChatRoom(2, details_dates[2], friend, details_content[2], false);
        chatDetailsItemList.add(chatItem2);

        return chatDetailsItemList;
    }

    /**
     * Follows the same flow and field mapping as loadBlockedUsers, but over the "users_favorit"
     * collection. It queries by "emaill" with the largest "nilaii" first, up to 200, then reads
     * users_profile and users_propic for each entry, keyed by "kepadaa".
     */
    public static List<PublicUserProfile> loadFavorites(Context context, String email) {
        List<PublicUserProfile> favoriteList = new ArrayList<>();

        FirebaseFirestore.getInstance().collection("users_favorit")
                .whereEqualTo("emaill",email).
                orderBy("nilaii", Query.Direction.DESCENDING).
                limit(200).
                get().
                addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        // A failed query, including one rejected for a missing composite index,
                        // adds nothing.
                        if (task.isSuccessful()) {
                            Log.d(TAG, "okeberhasil");
                            for(DocumentSnapshot document : task.getResult()) {
                                PublicUserProfile favorite = document.toObject(PublicUserProfile.class);
                                // Throws a NullPointerException inside the callback if "kepadaa"
                                // is absent, because toString is called on the null get result.
                                favorite.setId(document.get("kepadaa").toString());
                                // The same positional slicing as the blocked list applies:
                                // "nilaii" must have at least 12 characters, with positions 0-4 as
                                // tahun and 10-12 as menit.
                                String jam = document.get("nilaii").toString().substring(8,10);
                                String menit = document.get("nilaii").toString().substring(10,12);
                                String bulan = document.get("nilaii").toString().substring(4,6);
                                String tanggal = document.get("nilaii").toString().substring(6,8);
                                String tahun = document.get("nilaii").toString().substring(0,4);
                                String bulanan = "";
                                if(bulan.equalsIgnoreCase("01")){
                                    bulanan = "Jan";
                                }else if(bulan.equalsIgnoreCase("02")){
                                    bulanan = "Feb";
                                }else if(bulan.equalsIgnoreCase("03")){
                                    bulanan = "Mar";
                                }else if(bulan.equalsIgnoreCase("04")){
                                    bulanan = "Apr";
                                }else if(bulan.equalsIgnoreCase("05")){
                                    bulanan = "Mei";
                                }else if(bulan.equalsIgnoreCase("06")){
                                    bulanan = "Jun";
                                }else if(bulan.equalsIgnoreCase("07")){
                                    bulanan = "Jul";
                                }else if(bulan.equalsIgnoreCase("08")){
                                    bulanan = "Agt";
                                }else if(bulan.equalsIgnoreCase("09")){
                                    bulanan = "Sep";
                                }else if(bulan.equalsIgnoreCase("10")){
                                    bulanan = "Okt";
                                }else if(bulan.equalsIgnoreCase("11")){
                                    bulanan = "Nov";
                                }else if(bulan.equalsIgnoreCase("12")){
                                    bulanan = "Des";
                                }
                                // Example: "202312312359" yields "23:59 31 Des 2023".
                                favorite.setDate(jam+":"+menit+" "+tanggal+" "+bulanan+" "+tahun);
                                // This read sets name from "nama" and content from the profile
                                // document id, and the Log.i line prints that id for tracing. A
                                // missing profile leaves both fields as toObject set them.
                                FirebaseFirestore.getInstance().collection("users_profile")
                                        .document(document.get("kepadaa").toString())
                                        .get()
                                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    if (document.exists()){
                                                        String nama= document.getString("nama");
                                                        favorite.setName(nama);
                                                        String emaillnya = document.getId();
                                                        favorite.setContent(emaillnya);
                                                        Log.i(TAG, "onComplete: imull"+document.getId());
                                                    }
                                                }

                                            }
                                        });
                                // Uses the same picture rule as the blocked list: a base-URL link
                                // when "propic" exists, otherwise the "oke" marker, including when
                                // the read fails.
                                FirebaseFirestore.getInstance().collection("users_propic")
                                        .document(document.get("kepadaa").toString())
                                        .get()
                                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();

                                                    if (document.exists()){

                                                        Object propic= document.get("propic");
                                                        if((propic !=null)) {
                                                            Log.d(TAG, "DocumentSnapshot data: okray1"+document.get("propic").toString());
                                                            String imageUrl = "https://uploads.example/temanngobrolnew/"+document.get("propic").toString();
                                                            favorite.setImage(imageUrl);
                                                        }
                                                        else {
                                                            Log.d(TAG, "DocumentSnapshot data: okray2");
                                                            favorite.setImage("oke");
                                                        }
                                                    }

                                                    else {
                                                        Log.d(TAG, "DocumentSnapshot data: okray3");
                                                        favorite.setImage("oke");
                                                    }
                                                }

                                                else {

                                                    favorite.setImage("oke");
                                                    Log.d(TAG, "okeray4", task.getException());
                                                }
                                            }
                                        });

                                // Appended before its lookups complete, so whoever holds the list
                                // sees name and image change in place later.
                                favoriteList.add(favorite);
                            }
                        } else {
                            Log.d(TAG, "okegagal ", task.getException());
                        }
                    }
                });
        // Empty when returned on the main thread; it fills once the query callback runs.
        return favoriteList;


    }

    /**
     * The ids follow array order. A photo entry that is missing or not a resource gives -1.
     */
    public static List<Option> loadPeople(Context context) {
        // A new list on every call, so callers may change it freely without affecting other
        // callers.
        List<Option> peopleList = new ArrayList<>();

        // Names and photos come from two parallel resource arrays matched by index. An entry in
        // people_photos therefore belongs to the name at the same position.
        String[] people_names = context.getResources().getStringArray(R.array.people_names);
        // obtainTypedArray is needed because the photo entries are resource references that
        // getResourceId resolves to ids.
        TypedArray people_photos = context.getResources().obtainTypedArray(R.array.people_photos);

        // The loop length comes from the names array alone.
        for (int i = 0; i < people_names.length; i++) {
            Option person = new Option(i, people_names[i], people_photos.getResourceId(i, -1));
            peopleList.add(person);
        }
        // Returns the TypedArray to the framework. It must not be read after this call, which is
        // why it comes after the loop.
        people_photos.recycle();

        return peopleList;
    }

    /**
     * Builds a fixed nine-message group thread whose senders are picked from loadPeople by index.
     * loadPeople must return at least 15 people, since index 14 is the highest used, and
     * group_details_date and group_details_content need at least nine items each, or get or the
     * array access throws. Person 7 sends entries 2 and 4, and only entries 5 and 7 pass true as
     * the last argument.
     */
    public static List<ChatItem> loadGroupDetails(Context context) {
        List<ChatItem> chatGroupDetailsItemList = new ArrayList<>();
        // Loaded fresh on each call, so these person objects are not shared with any other list
        // loadPeople returned.
        List<Option> persons = loadPeople(context);

        String[] details_dates = context.getResources().getStringArray(R.array.group_details_date);
        String[] details_content = context.getResources().getStringArray(R.array.group_details_content);

        // Each ChatItem id equals its array index, so ids 0 to 8 line up with the date and content
        // rows they come from.
        ChatItem chatItem0 = new ChatItem(0, details_dates[0], persons.get(2), details_content[0], false);
        chatGroupDetailsItemList.add(chatItem0);
        ChatItem chatItem1 = new ChatItem(1, details_dates[1], persons.get(10), details_content[1], false);
        chatGroupDetailsItemList.add(chatItem1);
        ChatItem chatItem2 = new ChatItem(2, details_dates[2], persons.get(7), details_content[2], false);
        chatGroupDetailsItemList.add(chatItem2);
        ChatItem chatItem3 = new ChatItem(3, details_dates[3], persons.get(8), details_content[3], false);
        chatGroupDetailsItemList.add(chatItem3);
        ChatItem chatItem4 = new ChatItem(4, details_dates[4], persons.get(7), details_content[4], false);
        chatGroupDetailsItemList.add(chatItem4);
        ChatItem chatItem5 = new ChatItem(5, details_dates[5], persons.get(14), details_content[5], true);
        chatGroupDetailsItemList.add(chatItem5);
        ChatItem chatItem6 = new ChatItem(6, details_dates[6], persons.get(0), details_content[6], false);
        chatGroupDetailsItemList.add(chatItem6);
        ChatItem chatItem7 = new ChatItem(7, details_dates[7], persons.get(12), details_content[7], true);
        chatGroupDetailsItemList.add(chatItem7);
        ChatItem chatItem8 = new ChatItem(8, details_dates[8], persons.get(3), details_content[8], false);
        chatGroupDetailsItemList.add(chatItem8);

        return chatGroupDetailsItemList;
    }

    /**
     * Lists users_chat messages whose "dari" equals emailku, newest "tanggaljam" first, at most
     * 200. The pasangan argument does not narrow the query and is only copied into each item's
     * profile picture field. Every field here comes from the message document itself, so no
     * further reads follow and items are complete when appended.
     */
    public static List<PublicUserProfile> loadChatMessages(Context context, String emailku, String pasangan) {
        List<PublicUserProfile> chatMessagesList = new ArrayList<>();

        FirebaseFirestore.getInstance().collection("users_chat")
                .whereEqualTo("dari",emailku).
                orderBy("tanggaljam", Query.Direction.DESCENDING).
                limit(200).
                get().
                addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for(DocumentSnapshot document : task.getResult()) {
                                PublicUserProfile itemMessages = document.toObject(PublicUserProfile.class);
                                // The message document's own id becomes the item id.
                                itemMessages.setId(document.getId());
                                itemMessages.setProfilePic(pasangan);
                                // An empty "gambar" keeps the image empty. Any other value is
                                // treated as a file name under the uploads base URL. A document
                                // without "gambar" throws here, since toString is called on null.
                                String gambar = document.get("gambar").toString();
                                if(gambar.equalsIgnoreCase("")){
                                    itemMessages.setImage("");
                                }
                                else{
                                    String gambarnya="https://uploads.example/temanngobrolnew/"+document.get("gambar").toString();
                                    itemMessages.setImage(gambarnya);
                                }
                                // The item name holds "kepada" and the content below holds
                                // "pesan".
                                itemMessages.setName(document.get("kepada").toString());
                                // Uses the same positional slicing of "tanggaljam" as the other
                                // loaders. Example: "202401050807" gives "08:07 05 Jan 2024".
                                String jam = document.get("tanggaljam").toString().substring(8,10);
                                String menit = document.get("tanggaljam").toString().substring(10,12);
                                String bulan = document.get("tanggaljam").toString().substring(4,6);
                                String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                String tahun = document.get("tanggaljam").toString().substring(0,4);
                                String bulanan = "";
                                if(bulan.equalsIgnoreCase("01")){
                                    bulanan = "Jan";
                                }else if(bulan.equalsIgnoreCase("02")){
                                    bulanan = "Feb";
                                }else if(bulan.equalsIgnoreCase("03")){
                                    bulanan = "Mar";
                                }else if(bulan.equalsIgnoreCase("04")){
                                    bulanan = "Apr";
                                }else if(bulan.equalsIgnoreCase("05")){
                                    bulanan = "Mei";
                                }else if(bulan.equalsIgnoreCase("06")){
                                    bulanan = "Jun";
                                }else if(bulan.equalsIgnoreCase("07")){
                                    bulanan = "Jul";
                                }else if(bulan.equalsIgnoreCase("08")){
                                    bulanan = "Agt";
                                }else if(bulan.equalsIgnoreCase("09")){
                                    bulanan = "Sep";
                                }else if(bulan.equalsIgnoreCase("10")){
                                    bulanan = "Okt";
                                }else if(bulan.equalsIgnoreCase("11")){
                                    bulanan = "Nov";
                                }else if(bulan.equalsIgnoreCase("12")){
                                    bulanan = "Des";
                                }
                                itemMessages.setDate(jam+":"+menit+" "+tanggal+" "+bulanan+" "+tahun);
                                itemMessages.setContent(document.get("pesan").toString());

                                // Appended in query order, newest first.
                                chatMessagesList.add(itemMessages);
                            }
                        } else {
                            // A failed query, for example one without the "dari" plus "tanggaljam"
                            // index, leaves the list empty.
                            Log.d(TAG, "Error getting documents: ", task.getException());
                        }
                    }
                });
        // Returned before the query completes; it fills in when the callback runs.
        return chatMessagesList;
    }

    /**
     * Lists users_status entries whose "email" equals the given email, newest first, up to 200.
     * For each status, four more reads run without waiting on one another: the poster's picture
     * from users_propic keyed by email, and the view, like and comment counts from status_lihat,
     * hitung_suka and hitung_komen keyed by the status id. The item is appended right away, and
     * those fields fill in later in whatever order the reads return.
     */
    public static List<PublicUserProfile> loadStatuses(Context context, String email) {
        List<PublicUserProfile> statusList = new ArrayList<>();
        FirebaseFirestore.getInstance().collection("users_status")
                .whereEqualTo("email",email).
                orderBy("tanggaljam", Query.Direction.DESCENDING).
                limit(200).
                get().
                addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for(DocumentSnapshot document : task.getResult()) {
                                PublicUserProfile itemStatus = document.toObject(PublicUserProfile.class);
                                itemStatus.setId(document.getId());

                                // The lookup key is the status's "email" field, which the query
                                // already fixed to the given email. Every status in one call
                                // therefore reads the same users_propic document, and a "propic"
                                // value becomes a base-URL link.
                                FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                    @Override
                                    public void onComplete(Task<DocumentSnapshot> task) {
                                        if(task.isSuccessful()) {
                                            DocumentSnapshot document = task.getResult();
                                            if(document.exists()) {
                                                Object propic = document.get("propic");
                                                if ((propic != null)) {
                                                    Log.d(TAG, "DocumentSnapshot data: okray1" + document.get("propic").toString());
                                                    itemStatus.setProfilePic("https://uploads.example/temanngobrolnew/"+document.get("propic").toString());
                                                }

                                                else {
                                                    Log.d(TAG, "DocumentSnapshot data: okray2");
                                                    itemStatus.setProfilePic("kosong");
                                                }
                                            }

                                            else {
                                                // "kosong" is the no-profile-picture marker for
                                                // statuses, also used when the read fails or the
                                                // record has no "propic".
                                                itemStatus.setProfilePic("kosong");
                                            }
                                        }

                                        else {

                                            itemStatus.setProfilePic("kosong");
                                            Log.d(TAG, "okeray4", task.getException());
                                        }
                                    }
                                });


                                // The value "kosong" in "gambar" marks a status without a picture
                                // and is passed through unchanged; any other value becomes a link
                                // under the uploads base URL. The comparison ignores case.
                                String gambar=document.get("gambar").toString();
                                if(gambar.equalsIgnoreCase("kosong")){
                                    itemStatus.setImage("kosong");
                                }
                                else{
                                    itemStatus.setImage("https://uploads.example/temanngobrolnew/"+document.get("gambar").toString());
                                }
                                // The name field carries the poster's email here.
                                itemStatus.setName(document.get("email").toString());
                                itemStatus.setLikeCount(null);
                                // The view, like and comment counts are stored in separate
                                // collections keyed by the status document id. A missing document
                                // leaves no count (toObject's email is not a like count).
                                FirebaseFirestore.getInstance().collection("status_lihat").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                    @Override
                                    public void onComplete(Task<DocumentSnapshot> task) {
                                        if(task.isSuccessful()) {
                                            DocumentSnapshot document = task.getResult();
                                            if(document.exists()) {
                                                // The count is kept as text from the "lihat" field.
                                                // A document without that field throws on toString.
                                                String viewCount = document.get("lihat").toString();
                                                itemStatus.setViewCount(viewCount);
                                            }


                                        }

                                        else {
                                            // A failed view read leaves viewCount as toObject set
                                            // it.
                                            Log.d(TAG, "DocumentSnapshot data: okray3");

                                        }
                                    }
                                });
                                // Like counts are also read from a field named "lihat", the same
                                // name the view and comment documents use.
                                FirebaseFirestore.getInstance().collection("hitung_suka").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                    @Override
                                    public void onComplete(Task<DocumentSnapshot> task) {
                                        // These logs use AppController.TAG rather than the
                                        // statically imported ContentValues TAG.
                                        Log.i(AppController.TAG, "onComplete: adaa");
                                        if(task.isSuccessful()) {
                                            // String.valueOf prints the snapshot's toString, and
                                            // does not throw if the result is null.
                                            Log.i(AppController.TAG, "onComplete: induy"+String.valueOf(task.getResult()));
                                            DocumentSnapshot document = task.getResult();
                                            if(document.exists()) {
                                                String likeCount = document.get("lihat").toString();
                                                itemStatus.setLikeCount(likeCount);
                                            }


                                        }

                                        else {
                                            Log.d(TAG, "DocumentSnapshot data: oruy");

                                        }
                                    }
                                });

                                // The comment count is again taken from "lihat". Unlike likeCount
                                // it is not cleared first, so a missing document leaves what
                                // toObject set.
                                FirebaseFirestore.getInstance().collection("hitung_komen").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                    @Override
                                    public void onComplete(Task<DocumentSnapshot> task) {
                                        Log.i(AppController.TAG, "onComplete: adaa");
                                        if(task.isSuccessful()) {
                                            Log.i(AppController.TAG, "onComplete: induy"+String.valueOf(task.getResult()));
                                            DocumentSnapshot document = task.getResult();
                                            if(document.exists()) {
                                                String commentCount = document.get("lihat").toString();
                                                itemStatus.setCommentCount(commentCount);
                                            }


                                        }

                                        else {
                                            Log.d(TAG, "DocumentSnapshot data: oruy");

                                        }
                                    }
                                });

                                    // Date slicing needs a "tanggaljam" of at least 12 characters.
                                    // Example: "202502281415" gives "14:15 28 Feb 2025".
                                    String jam = document.get("tanggaljam").toString().substring(8,10);
                                    String menit = document.get("tanggaljam").toString().substring(10,12);
                                    String bulan = document.get("tanggaljam").toString().substring(4,6);
                                    String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                    String tahun = document.get("tanggaljam").toString().substring(0,4);
                                    String bulanan = "";
                                    if(bulan.equalsIgnoreCase("01")){
                                        bulanan = "Jan";
                                    }else if(bulan.equalsIgnoreCase("02")){
                                        bulanan = "Feb";
                                    }else if(bulan.equalsIgnoreCase("03")){
                                        bulanan = "Mar";
                                    }else if(bulan.equalsIgnoreCase("04")){
                                        bulanan = "Apr";
                                    }else if(bulan.equalsIgnoreCase("05")){
                                        bulanan = "Mei";
                                    }else if(bulan.equalsIgnoreCase("06")){
                                        bulanan = "Jun";
                                    }else if(bulan.equalsIgnoreCase("07")){
                                        bulanan = "Jul";
                                    }else if(bulan.equalsIgnoreCase("08")){
                                        bulanan = "Agt";
                                    }else if(bulan.equalsIgnoreCase("09")){
                                        bulanan = "Sep";
                                    }else if(bulan.equalsIgnoreCase("10")){
                                        bulanan = "Okt";
                                    }else if(bulan.equalsIgnoreCase("11")){
                                        bulanan = "Nov";
                                    }else if(bulan.equalsIgnoreCase("12")){
                                        bulanan = "Des";
                                    }
                                    itemStatus.setDate(jam+":"+menit+" "+tanggal+" "+bulanan+" "+tahun);
                                // Content holds the status text from "status". The item is then
                                // appended while its four lookups may still be pending.
                                itemStatus.setContent(document.get("status").toString());
                                statusList.add(itemStatus);
                            }
                        } else {
                            Log.d(TAG, "Error getting documents: ", task.getException());
                        }
                    }
                });





        // Empty when returned on the main thread.
        return statusList;
    }

    /**
     * Lists komen_status comments whose "idstatus" equals statusId, newest first, up to 200. For
     * each comment it reads the display name from users_profile and the picture from users_propic,
     * both keyed by the comment's "email". Items are appended at once, and the display name and
     * picture fill in later.
     */
    public static List<PublicUserProfile> loadComments(Context context, String statusId) {
        List<PublicUserProfile> commentsList = new ArrayList<>();
        FirebaseFirestore.getInstance().collection("komen_status")
                .whereEqualTo("idstatus",statusId).
                orderBy("tanggaljam", Query.Direction.DESCENDING).
                limit(200).
                get().
                addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for(DocumentSnapshot document : task.getResult()) {
                                // Logs each snapshot's toString for tracing.
                                Log.i(TAG, "onComplete: inuy"+document);
                                if(document.exists()) {
                                    PublicUserProfile itemComments = document.toObject(PublicUserProfile.class);
                                    itemComments.setId(document.getId());
                                    // On a failed read nothing is set, so displayName keeps
                                    // whatever toObject produced.
                                    FirebaseFirestore.getInstance().collection("users_profile").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                        @Override
                                        public void onComplete(Task<DocumentSnapshot> task) {
                                            if (task.isSuccessful()) {
                                                // Named profile rather than document, so the
                                                // fallback below still reaches the outer comment
                                                // document and its "email".
                                                DocumentSnapshot profile = task.getResult();

                                                if (profile.exists() && profile.get("nama") != null) {
                                                    itemComments.setDisplayName(profile.get("nama").toString());
                                                }
                                                else{
                                                    // falls back to the commenter's email
                                                    itemComments.setDisplayName(document.get("email").toString());
                                                }
                                            }
                                        }
                                    });
                                    // Here the callback's own document shadows the comment
                                    // document, so reads inside it refer to the users_propic
                                    // record. Each outcome ends with profilePic set to either a
                                    // link or "kosong".
                                    FirebaseFirestore.getInstance().collection("users_propic").document(document.get("email").toString()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                        @Override
                                        public void onComplete(Task<DocumentSnapshot> task) {
                                            if(task.isSuccessful()) {
                                                DocumentSnapshot document = task.getResult();
                                                if(document.exists()) {
                                                    Object propic = document.get("propic");
                                                    if ((propic != null)) {
                                                        Log.d(TAG, "DocumentSnapshot data: okray1" + document.get("propic").toString());
                                                        itemComments.setProfilePic("https://uploads.example/temanngobrolnew/"+document.get("propic").toString());
                                                    }

                                                    else {
                                                        Log.d(TAG, "DocumentSnapshot data: okray2");
                                                        itemComments.setProfilePic("kosong");
                                                    }
                                                }

                                                else {
                                                    Log.d(TAG, "DocumentSnapshot data: okray3");
                                                    itemComments.setProfilePic("kosong");
                                                }
                                            }

                                            else {

                                                itemComments.setProfilePic("kosong");
                                                Log.d(TAG, "okeray4", task.getException());
                                            }
                                        }
                                    });


                                    // Uses the same "kosong" rule as statuses: that value stays as
                                    // it is, and any other file name becomes an uploads link.
                                    String gambar=document.get("gambar").toString();
                                    if(gambar.equalsIgnoreCase("kosong")){
                                        itemComments.setImage("kosong");
                                    }
                                    else{
                                        itemComments.setImage("https://uploads.example/temanngobrolnew/"+document.get("gambar").toString());
                                    }
                                    // Name holds the commenter's email; the readable name goes
                                    // into displayName from the profile read.
                                    itemComments.setName(document.get("email").toString());
                                    // An empty "tanggaljam" skips the date label instead of
                                    // failing in substring, leaving date as toObject set it. A
                                    // non-empty value still needs at least 12 characters, and a
                                    // missing field throws on toString before this test.
                                    if (!document.get("tanggaljam").toString().isEmpty()) {
                                        String jam = document.get("tanggaljam").toString().substring(8,10);
                                        String menit = document.get("tanggaljam").toString().substring(10,12);
                                        String bulan = document.get("tanggaljam").toString().substring(4,6);
                                        String tanggal = document.get("tanggaljam").toString().substring(6,8);
                                        String tahun = document.get("tanggaljam").toString().substring(0,4);
                                        String bulanan = "";
                                        if(bulan.equalsIgnoreCase("01")){
                                            bulanan = "Jan";
                                        }else if(bulan.equalsIgnoreCase("02")){
                                            bulanan = "Feb";
                                        }else if(bulan.equalsIgnoreCase("03")){
                                            bulanan = "Mar";
                                        }else if(bulan.equalsIgnoreCase("04")){
                                            bulanan = "Apr";
                                        }else if(bulan.equalsIgnoreCase("05")){
                                            bulanan = "Mei";
                                        }else if(bulan.equalsIgnoreCase("06")){
                                            bulanan = "Jun";
                                        }else if(bulan.equalsIgnoreCase("07")){
                                            bulanan = "Jul";
                                        }else if(bulan.equalsIgnoreCase("08")){
                                            bulanan = "Agt";
                                        }else if(bulan.equalsIgnoreCase("09")){
                                            bulanan = "Sep";
                                        }else if(bulan.equalsIgnoreCase("10")){
                                            bulanan = "Okt";
                                        }else if(bulan.equalsIgnoreCase("11")){
                                            bulanan = "Nov";
                                        }else if(bulan.equalsIgnoreCase("12")){
                                            bulanan = "Des";
                                        }
                                        // Example: "202406301200" gives "12:00 30 Jun 2024".
                                        itemComments.setDate(jam+":"+menit+" "+tanggal+" "+bulanan+" "+tahun);
                                    }
                                    // The comment text is read from a field named "status" in
                                    // komen_status.
                                    itemComments.setContent(document.get("status").toString());
                                    commentsList.add(itemComments);
                                }
                            }
                        } else {
                            // A failed query, for example one missing the "idstatus" plus
                            // "tanggaljam" composite index, leaves the list empty.
                            Log.d(TAG, "Error getting documents: ", task.getException());


                        }
                    }
                });




        // Returned before the query callback runs; the list fills in asynchronously.
        return commentsList;
    }
}
