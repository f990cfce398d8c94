/*
 * Lists users from the users_online Firestore collection whose propic timestamp falls in one
 * calendar month, optionally narrowed by gender and city, together with a horizontal city picker.
 * The gender, city and two bound EditTexts hold the filter state: click, scroll, refresh and
 * picker handlers write them, and loadAllUsers, queryMaleUsers and queryFemaleUsers read them to
 * build each query. Each load wraps the shared friendList in a new FriendAdapter2, adds one row
 * per result, then starts three per-user lookups that fill more fields later. A missing
 * users_profile document is written blank on the way.
 */
package teman.ngobrol.carijodoh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import teman.ngobrol.carijodoh.ActivityFriendDetails2;
import teman.ngobrol.carijodoh.CreatePost;
import teman.ngobrol.carijodoh.MainActivity;
import teman.ngobrol.carijodoh.R;
import teman.ngobrol.carijodoh.adapter.CityAdapter;
import teman.ngobrol.carijodoh.adapter.FriendAdapter2;
import teman.ngobrol.carijodoh.model.ProfilePayload;
import teman.ngobrol.carijodoh.model.PublicUserProfile;
import teman.ngobrol.carijodoh.service.AppController;

/**
 * onCreateView has to run before any other method here. It binds every view field, creates
 * friendList and, through loadCities, assigns cityAdapter. Each load's success handler and
 * filterByCity call setListener on cityAdapter, so it must exist before any of them runs.
 */
public class FriendsFragment extends Fragment {
    /**
     * genderInput holds "" for all, "Pria", or another value, and every gender check here sends
     * that other value to the female queries. An empty cityInput means no kota filter.
     * startTimeInput and endTimeInput hold the 14-character propic bounds, and a query uses
     * whatever they contain at the moment it is built.
     */
    EditText genderInput, cityInput,startTimeInput,endTimeInput;
    /**
     * filterCityLayout is shown only while a city filter is set. filterOpenLayout and
     * closeFilterButton only toggle filterPopup and start no load. Tapping statusLayout opens
     * CreatePost.
     */
    LinearLayout statusLayout,filterCityLayout,filterOpenLayout,filterPopup;
    /**
     * The gender handlers write texts such as "Filter (Semua)" into filterLabel. cityFilterLabel
     * shows the city that is set, and tapping clearFilterLabel removes the city filter.
     */
    TextView filterLabel,cityFilterLabel,clearFilterLabel;
    /**
     * The pick and clear buttons form one pair per choice: all, male and female. For the selected
     * choice its pick button is shown and its clear button hidden, and the other choices get the
     * reverse. Tapping a clear button is what selects its choice and reloads.
     */
    Button loadMoreButton,allClearButton,allSelectButton,malePickButton,maleClearButton,femalePickButton,femaleClearButton,closeFilterButton;
    private RecyclerView friendRecycler;
    /**
     * Replaced by each load before its query runs. The per-user lookup callbacks read this field
     * when they fire, so they notify whichever adapter the latest load created.
     */
    public FriendAdapter2 friendAdapter;
    /**
     * Shown by loadCities and by each load, and hidden by whichever of their callbacks finishes.
     * It can therefore disappear before the user list arrives.
     */
    private ProgressBar progressBar;
    private RecyclerView cityRecycler;
    /**
     * Created synchronously in loadCities, before its query returns, so it already exists when any
     * user load's handler calls setListener on it.
     */
    public CityAdapter cityAdapter;
    /**
     * The month offset of the window shown last. It starts at 0, the current month; every scroll or
     * load-more steps it first, moving the window back one month. A refresh resets it to 0.
     */
    int page = 0;
    /**
     * Stepped only by the bottom-of-scroll handler. loadNextPage and refresh leave it as it is.
     */
    int loadCount = 0;
    SwipeRefreshLayout refreshLayout;
    /**
     * Its scroll listener treats reaching the exact bottom as a request for the previous month.
     */
    NestedScrollView scrollView;
    /**
     * The one list behind every FriendAdapter2 made here, so clearing it also empties the attached
     * adapter. After a bottom-of-scroll load, rows of the older month sit below the newer ones in
     * this same list.
     */
    ArrayList friendList;
    View rootView;

    /**
     * Only defers to Fragment. The list is loaded at creation and by the handlers, not again on
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_friends, container, false);
        genderInput=rootView.findViewById(R.id.edpilihan);
        closeFilterButton =rootView.findViewById(R.id.klosefilter);
        refreshLayout = rootView.findViewById(R.id.swipe);
        cityRecycler = rootView.findViewById(R.id.rckota);
        filterLabel = rootView.findViewById(R.id.txfilter);
        scrollView = rootView.findViewById(R.id.nested);
        filterOpenLayout =rootView.findViewById(R.id.klikfilter);
        clearFilterLabel =rootView.findViewById(R.id.txhapusfilter);
        statusLayout = rootView.findViewById(R.id.tulisstatus);
        filterCityLayout = rootView.findViewById(R.id.filterkota);
        cityInput = rootView.findViewById(R.id.edkotanya);
        cityFilterLabel = rootView.findViewById(R.id.txfilterkota);
        allClearButton = rootView.findViewById(R.id.allkosong);
        allSelectButton =rootView.findViewById(R.id.allpilih);
        maleClearButton =rootView.findViewById(R.id.priakosong);
        malePickButton =rootView.findViewById(R.id.priapilih);
        femaleClearButton =rootView.findViewById(R.id.wanitakosong);
        femalePickButton =rootView.findViewById(R.id.wanitapilih);
        filterPopup =rootView.findViewById(R.id.popupfilter);
        startTimeInput =rootView.findViewById(R.id.waktu);
        endTimeInput =rootView.findViewById(R.id.waktu2);

        loadMoreButton = rootView.findViewById(R.id.loadmore);

        // Its layout manager is set near the end of this method, and an adapter is attached only
        // when a load succeeds.
        friendRecycler = rootView.findViewById(R.id.recyclerView);
        progressBar = rootView.findViewById(R.id.progressBar);
        // setToNow fills the Time with the current local time. Its toString() starts with the date
        // as yyyyMMdd, so the first six characters are the year and month.
        Time hasil=new Time();
        hasil.setToNow();
        // Created before any listener or load below can touch it, and every load shares this one
        // instance.
        friendList = new ArrayList<>();
        // query range: from the current year+month up to the next one
        startTimeInput.setText(hasil.toString().substring(0, 6)+"00000000");
        Integer angka=Integer.parseInt(hasil.toString().substring(0, 6)) +1;
        // Example: with the clock in month 202401, the start is "20240100000000", and 202401 + 1 =
        // 202402 gives an end of "20240200000000". A propic such as "202401151030" lies between
        // them, because strings compare character by character: its seventh character 1 exceeds
        // the start's 0, and its sixth character 1 is below the end's 2.
        endTimeInput.setText( angka.toString()+"00000000");


        // Runs on every scroll change. Only an exact hit on the bottom starts a load, so a fling
        // that stops short of it loads nothing.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The child's measured height minus the viewport's is the largest scrollY, so
                // equality means the bottom. With a 3000 px child in a 1000 px viewport it fires
                // at scrollY 2000 and not at 1999.
                if (scrollY == v.getChildAt(0).getMeasuredHeight()-v.getMeasuredHeight()){


                    // The page is incremented before the bounds are computed, as in loadNextPage.
                    page = page +1;
                    loadCount = loadCount +1;
                    // Worked example for 202401 with page 1: "20231200000000" to "20240100000000".
                    String startTime = monthBefore(page)+"00000000";
                    // page - 1 makes this end equal the start of the window before it. Page 1 ends
                    // at the current month, where page 0 began, so consecutive windows meet
                    // without a gap.
                    String endTime = monthBefore(page - 1)+"00000000";
                    // Written before the load call, because the load methods read the bounds from
                    // these inputs and not from the local strings.
                    startTimeInput.setText(startTime);
                    endTimeInput.setText(endTime);
                    // Loads with the active gender and city filters, and clears nothing first.
                    if (genderInput.getText().toString().isEmpty()) {
                        loadAllUsers();
                    } else if (genderInput.getText().toString().equalsIgnoreCase("Pria")) {
                        // Reached for "Pria" in any letter case. Any other non-empty text falls
                        // through to loadFemaleUsers.
                        loadMaleUsers();
                    } else {
                        loadFemaleUsers();
                    }

                }

            }

        });

        // Matches the gender buttons to genderInput before the first load. filterByCity and
        // loadNextPage repeat this three-way choice, and each of them also clears friendList and
        // reloads.
        if(genderInput.getText().toString().isEmpty())
        {
            allSelectButton.setVisibility(View.VISIBLE);
            maleClearButton.setVisibility(View.VISIBLE);
            femaleClearButton.setVisibility(View.VISIBLE);
            filterLabel.setText("Filter (Semua)");

        }else
        {
            // These two branches set no filterLabel text, so the label keeps what the layout gave
            // it.
            if(genderInput.getText().toString().equalsIgnoreCase("Pria"))
            {
                malePickButton.setVisibility(View.VISIBLE);
                maleClearButton.setVisibility(View.GONE);
                allClearButton.setVisibility(View.VISIBLE);
                femaleClearButton.setVisibility(View.VISIBLE);
                allSelectButton.setVisibility(View.GONE);
                femalePickButton.setVisibility(View.GONE);

            }else
            {
                femalePickButton.setVisibility(View.VISIBLE);
                femaleClearButton.setVisibility(View.GONE);
                allClearButton.setVisibility(View.VISIBLE);
                maleClearButton.setVisibility(View.VISIBLE);
                allSelectButton.setVisibility(View.GONE);
                malePickButton.setVisibility(View.GONE);

            }

        }

        // Unlike the bottom-of-scroll path, loadNextPage empties friendList first, so the older
        // month replaces the rows on screen.
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Increments the page first, as the scroll path does.
                loadNextPage();

            }
        });

        // Selects the unfiltered list. page and the two bounds are kept, so the month currently in
        // the inputs is reloaded, still narrowed by any city in cityInput.
        allClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                allSelectButton.setVisibility(View.VISIBLE);
                allClearButton.setVisibility(View.GONE);
                maleClearButton.setVisibility(View.VISIBLE);
                femaleClearButton.setVisibility(View.VISIBLE);
                malePickButton.setVisibility(View.GONE);
                femalePickButton.setVisibility(View.GONE);
                // Emptied before the load, so later scroll, load-more and refresh calls also take
                // the unfiltered path.
                genderInput.setText("");
                filterLabel.setText("Filter (Semua)");
                // Cleared before the load so the new rows replace the old ones rather than follow
                // them.
                friendList.clear();
                loadAllUsers();


            }
        });
        // Opens CreatePost. No result is awaited, and the list is not reloaded here when the user
        // comes back.
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendsFragment.this.getContext(), CreatePost.class);
                FriendsFragment.this.startActivity(intent);
            }
        });

        // Selects the "Pria" filter. The value written to genderInput is what later scroll,
        // load-more, refresh and city taps check to pick queryMaleUsers.
        maleClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                malePickButton.setVisibility(View.VISIBLE);
                maleClearButton.setVisibility(View.GONE);
                allClearButton.setVisibility(View.VISIBLE);
                femaleClearButton.setVisibility(View.VISIBLE);
                allSelectButton.setVisibility(View.GONE);
                femalePickButton.setVisibility(View.GONE);
                genderInput.setText("Pria");
                filterLabel.setText("Filter (Pria)");
                // The month window and any city filter stay as they are; only the gender changes.
                friendList.clear();
                loadMaleUsers();



            }
        });


        // Removes the city filter. filterByCity("") empties cityInput again, hides
        // filterCityLayout and reloads with the current gender, clearing friendList once more
        // before it does.
        clearFilterLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cityInput.setText("");
                friendList.clear();
                filterByCity("");

            }
        });


        // Mirrors the male handler for "Wanita". queryFemaleUsers filters on its own literal, so
        // the text written here matters only to the gender checks that route to it.
        femaleClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                femalePickButton.setVisibility(View.VISIBLE);
                femaleClearButton.setVisibility(View.GONE);
                allClearButton.setVisibility(View.VISIBLE);
                maleClearButton.setVisibility(View.VISIBLE);
                allSelectButton.setVisibility(View.GONE);
                malePickButton.setVisibility(View.GONE);
                filterLabel.setText("Filter (Wanita)");
                genderInput.setText("Wanita");
                friendList.clear();
                loadFemaleUsers();


            }
        });

        // Hiding the popup starts no load, and the filters already applied stay in force.
        closeFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                filterPopup.setVisibility(View.GONE);



            }
        });

        // Only reveals the popup. Loads start from the buttons inside it.
        filterOpenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                filterPopup.setVisibility(View.VISIBLE);



            }
        });


        // Returns the window to the current month and reloads with the gender and city still held
        // in their inputs.
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        Time hasil=new Time();
                        hasil.setToNow();

                        // Reset to 0 so the next scroll or load-more steps to the previous month
                        // again, as on a fresh start.
                        page=0;
                        // Both setRefreshing calls run before any Firestore result arrives,
                        // because the loads finish later. progressBar is what stays visible until
                        // the load's handler hides it.
                        refreshLayout.setRefreshing(true);
                        friendList.clear();
                        // Same bounds as at creation, computed from a fresh Time, so a refresh
                        // made in a new month moves the window to that month.
                        startTimeInput.setText(hasil.toString().substring(0, 6)+"00000000");
                        Integer angka=Integer.parseInt(hasil.toString().substring(0, 6)) +1;
                        endTimeInput.setText( angka.toString()+"00000000");
                        // filterByCity clears friendList and reloads based on the gender and city.
                       filterByCity(cityInput.getText().toString());
                        refreshLayout.setRefreshing(false);



                    }
                }
        );

        // Vertical by default. It is set here, before any load succeeds, so the adapter attached
        // later already has a layout manager.
        friendRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        // loadCities must come first, because it assigns cityAdapter synchronously and
        // loadAllUsers's success handler calls setListener on it. Both queries then run at once,
        // and either one can hide progressBar first.
        loadCities();
        loadAllUsers();
        return rootView;
    }
    /**
     * Fills the horizontal picker from up to 200 filter_kota documents ordered by their gender
     * field. A tap passes the item's city, which is taken from that gender field, to filterByCity.
     */
    void loadCities() {

        progressBar.setVisibility(View.VISIBLE);
        // requireContext throws if the fragment is not attached. This runs from onCreateView,
        // where it is attached.
        cityRecycler.setLayoutManager(new LinearLayoutManager(requireContext(),LinearLayoutManager.HORIZONTAL, false));
        cityRecycler.setHasFixedSize(true);
        // The adapter keeps this list, which the callback fills later. The adapter is attached
        // only after the loop, so its first layout sees every item and needs no notify.
        final ArrayList cityList = new ArrayList<>();
        cityAdapter = new CityAdapter(getContext(), cityList);
        final Query cityQuery = FirebaseFirestore.getInstance().collection("filter_kota");
        // limit(200) caps the picker. When there are more documents, only the first 200 in
        // ascending order of gender appear.
        cityQuery.orderBy("gender", Query.Direction.ASCENDING).limit(200).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    for (DocumentSnapshot document : task.getResult()) {
                        // toObject maps the document's fields onto PublicUserProfile by name, and
                        // the three setters below then overwrite uid, nickname and city.
                        PublicUserProfile publicUserProfile = document.toObject(PublicUserProfile.class);///get userinfo
                        publicUserProfile.setUid(document.getId());
                        publicUserProfile.setNickname("oke");
                        // getCity on the picker item returns this value. It is what filterByCity
                        // receives and what the user queries compare against kota.
                        publicUserProfile.setCity(document.getString("gender"));


                        cityList.add(publicUserProfile);

                    }//End of for loop
                    // Hides the shared progressBar even if the user load started right after this
                    // one is still running.
                    progressBar.setVisibility(View.GONE);
                    cityRecycler.setAdapter(cityAdapter);
                    // Registered only after a successful city load. Each later user load and
                    // filterByCity set the same handler again.
                    cityAdapter.setListener(new CityAdapter.CityItemClickListener() {
                        @Override
                        public void onItemClick(View v, PublicUserProfile publicUserProfile, int pos) {
                            filterByCity(publicUserProfile.getCity());


                        }
                    });

                }//end of if
                else {
                    // On failure the picker stays without an adapter. The progress bar is hidden
                    // by the user load that onCreateView starts next.
                    Log.d("ContentValues", "Error getting documents: ", task.getException());
                }

            }


        });

    }


    /**
     * Sets the city filter and reloads the current month. page and the two bounds are untouched,
     * so only the city, and through the buttons the gender view, change.
     */
    void filterByCity(String city) {

        // Written first because the load methods read cityInput to choose between the plain query
        // and the one with a kota filter.
        cityInput.setText(city);

        // An empty city hides the chip, which clearFilterLabel's handler relies on; any other
        // value shows the chip with the city name.
        if (city.isEmpty()) {

            filterCityLayout.setVisibility(View.GONE);
        }
        else
        {

            filterCityLayout.setVisibility(View.VISIBLE);
            cityFilterLabel.setText(city);
        }




        // Same gender routing as elsewhere, but each branch clears friendList before loading, so
        // the city change replaces the rows.
        if(genderInput.getText().toString().isEmpty())
        {
            allSelectButton.setVisibility(View.VISIBLE);
            maleClearButton.setVisibility(View.VISIBLE);
            femaleClearButton.setVisibility(View.VISIBLE);
            filterLabel.setText("Filter (Semua)");
            friendList.clear();
            loadAllUsers();

        }else
        {
            // Any non-empty value other than "Pria", in any letter case, takes the female branch.
            if(genderInput.getText().toString().equalsIgnoreCase("Pria"))
            {
                malePickButton.setVisibility(View.VISIBLE);
                maleClearButton.setVisibility(View.GONE);
                allClearButton.setVisibility(View.VISIBLE);
                femaleClearButton.setVisibility(View.VISIBLE);
                allSelectButton.setVisibility(View.GONE);
                femalePickButton.setVisibility(View.GONE);

                friendList.clear();
                loadMaleUsers();


            }else
            {
                femalePickButton.setVisibility(View.VISIBLE);
                femaleClearButton.setVisibility(View.GONE);
                allClearButton.setVisibility(View.VISIBLE);
                maleClearButton.setVisibility(View.VISIBLE);
                allSelectButton.setVisibility(View.GONE);
                malePickButton.setVisibility(View.GONE);

                friendList.clear();
                loadFemaleUsers();

            }

        }




        // Sets the same picker handler again. This happens right away, while the load's own
        // re-registration waits for its query to finish.
        cityAdapter.setListener(new CityAdapter.CityItemClickListener() {
            @Override
            public void onItemClick(View v, PublicUserProfile publicUserProfile, int pos) {
                filterByCity(publicUserProfile.getCity());



            }
        });



    }

    /**
     * The yyyyMM of the calendar month the given number of months before the current one.
     */
    static String monthBefore(int months) {
        // Calendar.add with a negative count rolls the year back. With the clock in month 202401,
        // an argument of 1 gives 202312 and 0 gives 202401.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -months);
        // yyyyMM gives six digits such as 202312. Callers append eight zeros to form the
        // 14-character bound.
        return new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Advances page, moves the window back that many months and reloads with the active gender
     * and city.
     */
    void loadNextPage()
    {




        // Steps first: from page 0 (the current month, also after a refresh) the first call
        // gives the previous month, e.g. 202401 gives a start of 202312 and an end of 202401.
        page  = page+1;
        // monthBefore reads the clock on each call, so page counts back from the current month,
        // not from the month held in the inputs.
        String startTime = monthBefore(page)+"00000000";
        String endTime = monthBefore(page - 1)+"00000000";

        // Stored in the inputs because the load methods build their queries from these fields.
        startTimeInput.setText(startTime);
        endTimeInput.setText(endTime);

        // Each branch resets the gender buttons, and in the empty case the label too, then clears
        // friendList so the older month replaces the rows.
        if(genderInput.getText().toString().isEmpty())
        {
            allSelectButton.setVisibility(View.VISIBLE);
            maleClearButton.setVisibility(View.VISIBLE);
            femaleClearButton.setVisibility(View.VISIBLE);
            filterLabel.setText("Filter (Semua)");
            friendList.clear();
            loadAllUsers();

        }else
        {
            if(genderInput.getText().toString().equalsIgnoreCase("Pria"))
            {
                malePickButton.setVisibility(View.VISIBLE);
                maleClearButton.setVisibility(View.GONE);
                allClearButton.setVisibility(View.VISIBLE);
                femaleClearButton.setVisibility(View.VISIBLE);
                allSelectButton.setVisibility(View.GONE);
                femalePickButton.setVisibility(View.GONE);

                friendList.clear();
                loadMaleUsers();


            }else
            {
                femalePickButton.setVisibility(View.VISIBLE);
                femaleClearButton.setVisibility(View.GONE);
                allClearButton.setVisibility(View.VISIBLE);
                maleClearButton.setVisibility(View.VISIBLE);
                allSelectButton.setVisibility(View.GONE);
                malePickButton.setVisibility(View.GONE);

                friendList.clear();
                loadFemaleUsers();

            }

        }


    }


    /**
     * Loads users_online documents whose propic lies within the two bounds, newest first, with a
     * kota filter when cityInput is set and with no gender filter. Each document becomes a row at
     * once. Per-id lookups in users_kota, users_profile and users_propic fill in the rest later.
     */
    void loadAllUsers()
    {
        // Hidden while the query is built and shown again at the end of this method, which happens
        // right after the query starts and not when it returns.
        loadMoreButton.setVisibility(View.GONE);
        Log.e(AppController.TAG, "okesip: " + startTimeInput.getText().toString()+endTimeInput.getText().toString());
        // Stays up until the success or failure handler hides it.
        progressBar.setVisibility(View.VISIBLE);

        // A fresh adapter over the shared list, attached only when the query succeeds.
        friendAdapter = new FriendAdapter2(getContext(),this.friendList);
        Task<QuerySnapshot> userTask=null;

        // The text in cityInput decides the branch. Both branches use the same range and order.
        if(cityInput.getText().toString().isEmpty())
        {
            // Firestore requires the first orderBy of a range query to be on the range field,
            // hence propic again. Strings compare lexicographically, so the 14-character bounds
            // frame the 12-character timestamps of that month.
            userTask = FirebaseFirestore.getInstance().collection("users_online")
                    .whereGreaterThanOrEqualTo("propic",startTimeInput.getText().toString())
                    .whereLessThanOrEqualTo("propic",endTimeInput.getText().toString())
                    .orderBy("propic", Query.Direction.DESCENDING)
                    .get();

            // Task listeners added without an executor run on the main thread, so the view calls
            // inside touch the UI from that thread.
            userTask.addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        // An empty result adds nothing, so the list keeps only the rows already in
                        // friendList.
                        for (DocumentSnapshot document : task.getResult()) {
                            //iterate user's list and get details to display as friends
                            PublicUserProfile publicUserProfile = document.toObject(PublicUserProfile.class);///get userinfo
                            // Both uid and age start as the document id. The users_profile lookup
                            // later replaces age with the nama field when that document exists.
                            publicUserProfile.setUid(document.getId());
                            publicUserProfile.setAge(document.getId());



                            // This lookup completes on its own. The nickname may be set after the
                            // row is already in the list and displayed, so the adapter is told
                            // when it arrives.
                            FirebaseFirestore.getInstance().collection("users_kota").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task) {
                                    if (task.isSuccessful()) {

                                        DocumentSnapshot kotaDocument = task.getResult();

                                        if (kotaDocument.exists()) {
                                            // nickname takes the pekerjaan field of
                                            // users_kota/<id>. Only this found case redraws; the
                                            // "" fallbacks below appear on the next redraw that
                                            // happens for another reason.
                                            publicUserProfile.setNickname(kotaDocument.get("pekerjaan").toString());
                                            friendAdapter.notifyDataSetChanged();

                                        } else {
                                            publicUserProfile.setNickname("");

                                        }
                                    } else {
                                        publicUserProfile.setNickname("");

                                    }
                                }

                            });



                            // propic holds a yyyyMMddHHmm timestamp
                            String jam = document.get("propic").toString().substring(8,10);
                            String menit = document.get("propic").toString().substring(10,12);
                            String bulan = document.get("propic").toString().substring(4,6);
                            String monthName = "";
                            String campur = "";
                            // Each substring assumes propic holds at least 12 characters. A
                            // shorter value throws StringIndexOutOfBoundsException out of this
                            // handler.
                            String tanggal = document.get("propic").toString().substring(6,8);
                            String tahun = document.get("propic").toString().substring(0,4);

                            // Maps the two-digit month to a label, and the twelve branches differ
                            // only in that label. For "202401151030": jam 10, menit 30, tanggal
                            // 15, tahun 2024, so campur becomes "10:30 15 Jan 2024".
                            if(bulan.equalsIgnoreCase("01"))
                            {
                                monthName = "Jan";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("02"))
                            {
                                monthName = "Feb";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("03"))
                            {
                                monthName = "Mar";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("04"))
                            {
                                monthName = "Apr";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("05"))
                            {
                                monthName = "Mei";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("06"))
                            {
                                monthName = "Jun";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("07"))
                            {
                                monthName = "Jul";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("08"))
                            {
                                monthName = "Agt";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("09"))
                            {
                                monthName = "Sep";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("10"))
                            {
                                monthName = "Okt";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("11"))
                            {
                                monthName = "Nov";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("12"))
                            {
                                monthName = "Des";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else
                            {
                                // Reached for any month text outside 01 to 12. monthName stays "",
                                // which leaves two spaces, e.g. "10:30 15  2024".
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;
                            }

                            // The formatted time is stored through setCity, replacing whatever
                            // toObject put there.
                            publicUserProfile.setCity(campur);



                            // If users_profile has no document for this id, a blank
                            // ProfilePayload keyed by the id is written, so the next load finds
                            // one. A failed read writes nothing, as the profile may exist.
                            FirebaseFirestore.getInstance().collection("users_profile").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task) {
                                    if (task.isSuccessful()) {

                                        DocumentSnapshot profileDocument = task.getResult();

                                        if (profileDocument.exists()) {
                                            String profileName = profileDocument.getString("nama");
                                            // nama replaces the id stored through setAge. bio gets
                                            // the profile document's id, which equals this user's
                                            // id because the path is built from it.
                                            publicUserProfile.setAge(profileName);
                                            String profileId = profileDocument.getId();
                                            publicUserProfile.setBio(profileId);
                                            friendAdapter.notifyDataSetChanged();


                                        } else {

                                            Map<String, Object> profileMap;

                                            // ProfilePayload takes the user id and four empty
                                            // strings, and toMap turns it into the field map that
                                            // set() writes.
                                            profileMap = new ProfilePayload(document.getId(),"","","","").toMap();



                                            // set() replaces the whole document at this path. It
                                            // is reached only after the read found no document
                                            // there.
                                            FirebaseFirestore.getInstance().collection("users_profile")
                                                    .document(document.getId())
                                                    .set(profileMap)
                                                    .addOnSuccessListener(new OnSuccessListener<Void>()
                                                    {
                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                            Log.e("ContentValues", "Note document update successful!");

                                                        }
                                                    })
                                                    .addOnFailureListener(new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {
                                                            Log.e("ContentValues", "Error adding Note document", e);
                                                            // Reports a failed write. The profile stays missing,
                                                            // so the next load's read finds none and tries the
                                                            // write again.
                                                            Toast.makeText(AppController.getInstance(), "Data could not be updated!", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });



                                        }
                                    } else {

                                        // A failed read writes no blank profile: the document
                                        // may exist and would be overwritten.
                                        Toast.makeText(AppController.getInstance(),"oke" , Toast.LENGTH_SHORT).show();

                                    }
                                }

                            }).addOnFailureListener(new OnFailureListener() {
                                // When the read fails, Tasks calls both the complete listener and
                                // this failure listener, so a failure shows two toasts.
                                @Override
                                public void onFailure(Exception e) {

                                    // Like the complete handler's else branch, writes nothing.
                                    Toast.makeText(AppController.getInstance(),"oke" , Toast.LENGTH_SHORT).show();

                                }
                            });

                            // Builds the picture URL from a fixed prefix plus the propic field of
                            // users_propic/<id>. If the document or field is absent, or the read
                            // fails, fullName gets the placeholder "oke" and no redraw follows.
                            FirebaseFirestore.getInstance().collection("users_propic").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task) {
                                    if (task.isSuccessful()) {
                                        DocumentSnapshot propicDocument = task.getResult();
                                        if (propicDocument.exists() ) {
                                            // Checked because get returns null for a missing
                                            // field, and toString would then throw.
                                            if( propicDocument.get("propic") != null){
                                                Log.d("ContentValues", "DocumentSnapshot data: okray1" + propicDocument.get("propic").toString());
                                                publicUserProfile.setFullName("https://photos.example/uploads/"+propicDocument.get("propic").toString());
                                                friendAdapter.notifyDataSetChanged();
                                            }else {
                                                publicUserProfile.setFullName("oke");
                                            }
                                        } else {
                                            publicUserProfile.setFullName("oke");
                                        }
                                    } else {
                                        publicUserProfile.setFullName("oke");
                                        Log.d("ContentValues", "okeray4", task.getException());
                                    }
                                }
                            });

                            // Appended with uid, age and the formatted time already set. nickname,
                            // age and the picture change as the lookups answer.
                            friendList.add(publicUserProfile);//add friend to the list

                        }//End of for loop
                        // The lookup callbacks above are posted to the main thread, so none of
                        // them can run before this handler returns. By then this adapter is
                        // attached, and their notify calls reach it.
                        friendRecycler.setAdapter(friendAdapter);
                        friendAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                        // Opens the details screen with the tapped row's image view. getActivity()
                        // has to be a MainActivity for the cast to succeed.
                        friendAdapter.setListener(new FriendAdapter2.OnFriendClickListener() {
                            @Override
                            public void onFriendClick(View view, PublicUserProfile friend, int pos) {
                                ActivityFriendDetails2.launchDetails((MainActivity) FriendsFragment.this.getActivity(), view.findViewById(R.id.image), friend);
                            }

                        });
                        // Re-registers the same picker handler that loadCities set.
                        cityAdapter.setListener(new CityAdapter.CityItemClickListener() {
                            @Override
                            public void onItemClick(View v, PublicUserProfile publicUserProfile, int pos) {
                                filterByCity(publicUserProfile.getCity());
                            }
                        });


                    }//end of if
                    else {
                        // On failure the progress bar is hidden, and the new adapter is not
                        // attached.
                        Log.d("ContentValues", "Error getting documents: ", task.getException());
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(AppController.getInstance(), "Data could not be loaded!", Toast.LENGTH_SHORT).show();
                    }

                }


            });

        }
        else
        {

            // Adds equality on kota, using cityInput's text, to the same range and order. The
            // equality filter narrows the results without changing the propic sort.
            userTask = FirebaseFirestore.getInstance().collection("users_online")
                    .whereGreaterThanOrEqualTo("propic",startTimeInput.getText().toString())
                    .whereLessThanOrEqualTo("propic",endTimeInput.getText().toString())
                    .whereEqualTo("kota", cityInput.getText().toString())
                    .orderBy("propic", Query.Direction.DESCENDING)
                    .get();

            userTask.addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot document : task.getResult()) {
                            //iterate user's list and get details to display as friends
                            PublicUserProfile publicUserProfile = document.toObject(PublicUserProfile.class);///get userinfo
                            publicUserProfile.setUid(document.getId());
                            publicUserProfile.setAge(document.getId());



                            // Same nickname lookup as in the branch without a city, keyed by this
                            // document's id.
                            FirebaseFirestore.getInstance().collection("users_kota").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task) {
                                    if (task.isSuccessful()) {

                                        DocumentSnapshot kotaDocument = task.getResult();

                                        if (kotaDocument.exists()) {
                                            publicUserProfile.setNickname(kotaDocument.get("pekerjaan").toString());
                                            friendAdapter.notifyDataSetChanged();

                                        } else {
                                            publicUserProfile.setNickname("");

                                        }
                                    } else {
                                        publicUserProfile.setNickname("");

                                    }
                                }

                            });


                            // Slices propic the same way: 0 to 4 is the year, 4 to 6 the month, 6
                            // to 8 the day, 8 to 10 the hour and 10 to 12 the minute.
                            String jam = document.get("propic").toString().substring(8,10);
                            String menit = document.get("propic").toString().substring(10,12);
                            String bulan = document.get("propic").toString().substring(4,6);
                            String monthName = "";
                            String campur = "";
                            String tanggal = document.get("propic").toString().substring(6,8);
                            String tahun = document.get("propic").toString().substring(0,4);

                            // Another trace: "202312312359" yields "23:59 31 Des 2023".
                            if(bulan.equalsIgnoreCase("01"))
                            {
                                monthName = "Jan";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("02"))
                            {
                                monthName = "Feb";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("03"))
                            {
                                monthName = "Mar";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("04"))
                            {
                                monthName = "Apr";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("05"))
                            {
                                monthName = "Mei";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("06"))
                            {
                                monthName = "Jun";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("07"))
                            {
                                monthName = "Jul";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("08"))
                            {
                                monthName = "Agt";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("09"))
                            {
                                monthName = "Sep";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("10"))
                            {
                                monthName = "Okt";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("11"))
                            {
                                monthName = "Nov";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("12"))
                            {
                                monthName = "Des";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else
                            {
                                // No month label for text outside 01 to 12, so only the spaces
                                // remain between day and year.
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;
                            }

                            // Stored through setCity, as in the branch without a city.
                            publicUserProfile.setCity(campur);



                            // Creates a blank profile when none exists, the same as the no-city
                            // branch.
                            FirebaseFirestore.getInstance().collection("users_profile").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task) {
                                    if (task.isSuccessful()) {

                                        DocumentSnapshot profileDocument = task.getResult();

                                        if (profileDocument.exists()) {
                                            String profileName = profileDocument.getString("nama");
                                            // The name from nama overwrites the id that setAge got
                                            // when the row was built.
                                            publicUserProfile.setAge(profileName);
                                            String profileId = profileDocument.getId();
                                            publicUserProfile.setBio(profileId);
                                            friendAdapter.notifyDataSetChanged();


                                        } else {

                                            Map<String, Object> profileMap;

                                            // Blank payload keyed by the id, as in the branch
                                            // without a city.
                                            profileMap = new ProfilePayload(document.getId(),"","","","").toMap();



                                            // Reached only when the read found no document at this
                                            // path.
                                            FirebaseFirestore.getInstance().collection("users_profile")
                                                    .document(document.getId())
                                                    .set(profileMap)
                                                    .addOnSuccessListener(new OnSuccessListener<Void>()
                                                    {
                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                            Log.e("ContentValues", "Note document update successful!");

                                                        }
                                                    })
                                                    .addOnFailureListener(new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {
                                                            Log.e("ContentValues", "Error adding Note document", e);
                                                            Toast.makeText(AppController.getInstance(), "Data could not be updated!", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });



                                        }
                                    } else {

                                        // A failed read shows this toast and leaves users_profile
                                        // untouched.
                                        Toast.makeText(AppController.getInstance(),"oke" , Toast.LENGTH_SHORT).show();

                                    }
                                }

                            }).addOnFailureListener(new OnFailureListener() {
                                // Runs together with the complete handler's else branch when the
                                // read fails.
                                @Override
                                public void onFailure(Exception e) {

                                    Toast.makeText(AppController.getInstance(),"oke" , Toast.LENGTH_SHORT).show();

                                }
                            });


                            // Picture lookup as in the branch without a city. The extra debug logs
                            // mark which fallback was taken.
                            FirebaseFirestore.getInstance().collection("users_propic").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task){
                                    if (task.isSuccessful()) {
                                        DocumentSnapshot propicDocument = task.getResult();
                                        if (propicDocument.exists() ) {
                                            // The URL is built only when the propic field is
                                            // present. This case redraws; the fallbacks do not.
                                            if( propicDocument.get("propic") != null){
                                                Log.d("ContentValues", "DocumentSnapshot data: okray1" + propicDocument.get("propic").toString());
                                                publicUserProfile.setFullName("https://photos.example/uploads/"+propicDocument.get("propic").toString());
                                                friendAdapter.notifyDataSetChanged();
                                            }else {
                                                Log.d("ContentValues", "DocumentSnapshot data: okray2");
                                                publicUserProfile.setFullName("oke");
                                            }
                                        } else {
                                            Log.d("ContentValues", "DocumentSnapshot data: okray3");
                                            publicUserProfile.setFullName("oke");
                                        }
                                    } else {
                                        publicUserProfile.setFullName("oke");
                                        Log.d("ContentValues", "okeray4", task.getException());
                                    }
                                }
                            });

                            // Added before the async lookups finish. Their fields show up as each
                            // lookup arrives and redraws the rows.
                            friendList.add(publicUserProfile);//add friend to the list

                        }//End of for loop
                        // Attached after the loop, so every row added above is in the adapter
                        // before the first layout.
                        friendRecycler.setAdapter(friendAdapter);
                        friendAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                        // Same details-screen handler as in the branch without a city.
                        friendAdapter.setListener(new FriendAdapter2.OnFriendClickListener() {
                            @Override
                            public void onFriendClick(View view, PublicUserProfile friend, int pos) {
                                ActivityFriendDetails2.launchDetails((MainActivity) FriendsFragment.this.getActivity(), view.findViewById(R.id.image), friend);
                            }

                        });
                        // Set again so a picker tap keeps routing through filterByCity and the
                        // state held in the inputs.
                        cityAdapter.setListener(new CityAdapter.CityItemClickListener() {
                            @Override
                            public void onItemClick(View v, PublicUserProfile publicUserProfile, int pos) {
                                filterByCity(publicUserProfile.getCity());
                            }
                        });


                    }//end of if
                    else {
                        // On failure the previous adapter stays attached, and friendList keeps
                        // whatever it held before.
                        Log.d("ContentValues", "Error getting documents: ", task.getException());
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(AppController.getInstance(), "Data could not be loaded!", Toast.LENGTH_SHORT).show();
                    }

                }


            });

        }

        // Runs as soon as the query is started, so the button is back before the results arrive.
        loadMoreButton.setVisibility(View.VISIBLE);
    }


    /**
     * Only delegates. The gender value comes from the literal in queryMaleUsers, not from
     * genderInput.
     */
    void loadMaleUsers()
    {

        queryMaleUsers();

    }

    /**
     * Only delegates to queryFemaleUsers, which filters on its own literal.
     */
    void loadFemaleUsers()
    {

        queryFemaleUsers();

    }
    /**
     * Same flow as loadAllUsers with an extra equality on gender with "Pria", plus a kota filter
     * when cityInput is set.
     */
    void queryMaleUsers()
    {


        // Hidden while the query is built and shown again at the end of the method, before the
        // query answers.
        loadMoreButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // New adapter over the shared list, left unattached unless the query succeeds.
        friendAdapter = new FriendAdapter2(getContext(),this.friendList);
        Task<QuerySnapshot>	userTask=null;

        if(cityInput.getText().toString().isEmpty())
        {

            // gender equality plus the propic range. Firestore needs the range field ordered
            // first, so propic stays the sort key, newest first.
            userTask = FirebaseFirestore.getInstance().collection("users_online")
                    .whereGreaterThanOrEqualTo("propic",startTimeInput.getText().toString())
                    .whereLessThanOrEqualTo("propic",endTimeInput.getText().toString())
                    .whereEqualTo("gender","Pria")
                    .orderBy("propic", Query.Direction.DESCENDING)
                    .get();

            // Runs on the main thread once the query completes, whether it succeeded or failed.
            userTask.addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        // One row per matching document, in descending propic order.
                        for (DocumentSnapshot document : task.getResult()) {
                            //iterate user's list and get details to display as friends
                            PublicUserProfile publicUserProfile = document.toObject(PublicUserProfile.class);///get userinfo
                            publicUserProfile.setUid(document.getId());
                            // age holds the id until the users_profile lookup replaces it with
                            // nama.
                            publicUserProfile.setAge(document.getId());



                            // The nickname comes from the pekerjaan field of users_kota/<id>. A
                            // missing document or a failed read leaves it "" without a redraw.
                            FirebaseFirestore.getInstance().collection("users_kota").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task) {
                                    if (task.isSuccessful()) {

                                        DocumentSnapshot kotaDocument = task.getResult();

                                        if (kotaDocument.exists()) {
                                            publicUserProfile.setNickname(kotaDocument.get("pekerjaan").toString());
                                            friendAdapter.notifyDataSetChanged();

                                        } else {
                                            publicUserProfile.setNickname("");

                                        }
                                    } else {
                                        publicUserProfile.setNickname("");

                                    }
                                }

                            });




                            // Same slicing of the 12-character propic as in loadAllUsers.
                            String jam = document.get("propic").toString().substring(8,10);
                            String menit = document.get("propic").toString().substring(10,12);
                            String bulan = document.get("propic").toString().substring(4,6);
                            String monthName = "";
                            String campur = "";
                            String tanggal = document.get("propic").toString().substring(6,8);
                            String tahun = document.get("propic").toString().substring(0,4);

                            // Month label table. For example, "202408010905" would give "09:05 01
                            // Agt 2024".
                            if(bulan.equalsIgnoreCase("01"))
                            {
                                monthName = "Jan";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("02"))
                            {
                                monthName = "Feb";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("03"))
                            {
                                monthName = "Mar";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("04"))
                            {
                                monthName = "Apr";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("05"))
                            {
                                monthName = "Mei";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("06"))
                            {
                                monthName = "Jun";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("07"))
                            {
                                monthName = "Jul";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("08"))
                            {
                                monthName = "Agt";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("09"))
                            {
                                monthName = "Sep";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("10"))
                            {
                                monthName = "Okt";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("11"))
                            {
                                monthName = "Nov";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("12"))
                            {
                                monthName = "Des";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else
                            {
                                // Fallback for month text outside 01 to 12, which leaves the label
                                // empty.
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;
                            }

                            publicUserProfile.setCity(campur);


                            // Logs each row's formatted time at info level.
                            Log.i("ContentValues", "onComplete: itudia"+jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun);

                            // Writes a blank profile for this id when users_profile has none.
                            FirebaseFirestore.getInstance().collection("users_profile").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task) {
                                    if (task.isSuccessful()) {

                                        DocumentSnapshot profileDocument = task.getResult();

                                        if (profileDocument.exists()) {
                                            String profileName = profileDocument.getString("nama");
                                            // nama from the profile replaces the id in age, and
                                            // the profile id goes to bio.
                                            publicUserProfile.setAge(profileName);
                                            String profileId = profileDocument.getId();
                                            publicUserProfile.setBio(profileId);
                                            friendAdapter.notifyDataSetChanged();


                                        } else {

                                            Map<String, Object> profileMap;

                                            // Blank profile map for a user who has no
                                            // users_profile document.
                                            profileMap = new ProfilePayload(document.getId(),"","","","").toMap();



                                            // Writes the full document. It runs only after the
                                            // read reported no document.
                                            FirebaseFirestore.getInstance().collection("users_profile")
                                                    .document(document.getId())
                                                    .set(profileMap)
                                                    .addOnSuccessListener(new OnSuccessListener<Void>()
                                                    {
                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                            Log.e("ContentValues", "Note document update successful!");

                                                        }
                                                    })
                                                    .addOnFailureListener(new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {
                                                            Log.e("ContentValues", "Error adding Note document", e);
                                                            Toast.makeText(AppController.getInstance(), "Data could not be updated!", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });



                                        }
                                    } else {

                                        // A failed read shows a toast only, with no write.
                                        Toast.makeText(AppController.getInstance(),"oke" , Toast.LENGTH_SHORT).show();

                                    }
                                }

                            }).addOnFailureListener(new OnFailureListener() {
                                // Fires along with the complete handler's else branch on a failed
                                // read, which adds a second toast.
                                @Override
                                public void onFailure(Exception e) {

                                    Toast.makeText(AppController.getInstance(),"oke" , Toast.LENGTH_SHORT).show();

                                }
                            });


                            // Picture URL from the fixed prefix and the propic field of
                            // users_propic; "oke" otherwise.
                            FirebaseFirestore.getInstance().collection("users_propic").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task){
                                    if (task.isSuccessful()) {
                                        DocumentSnapshot propicDocument = task.getResult();
                                        if (propicDocument.exists() ) {
                                            if( propicDocument.get("propic") != null){
                                                Log.d("ContentValues", "DocumentSnapshot data: okray1" + propicDocument.get("propic").toString());
                                                publicUserProfile.setFullName("https://photos.example/uploads/"+propicDocument.get("propic").toString());
                                                friendAdapter.notifyDataSetChanged();
                                            }else {
                                                Log.d("ContentValues", "DocumentSnapshot data: okray2");
                                                publicUserProfile.setFullName("oke");
                                            }
                                        } else {
                                            Log.d("ContentValues", "DocumentSnapshot data: okray3");
                                            publicUserProfile.setFullName("oke");
                                        }
                                    } else {
                                        publicUserProfile.setFullName("oke");
                                        Log.d("ContentValues", "okeray4", task.getException());
                                    }
                                }
                            });

                            // Added now. The three lookups above update this same object later.
                            friendList.add(publicUserProfile);//add friend to the list

                        }//End of for loop
                        // No notify follows here, because setAdapter itself binds every row.
                        friendRecycler.setAdapter(friendAdapter);
                        progressBar.setVisibility(View.GONE);
                        // Opens the details screen on tap, with the row's image view.
                        friendAdapter.setListener(new FriendAdapter2.OnFriendClickListener() {
                            @Override
                            public void onFriendClick(View view, PublicUserProfile friend, int pos) {
                                ActivityFriendDetails2.launchDetails((MainActivity) FriendsFragment.this.getActivity(), view.findViewById(R.id.image), friend);
                            }

                        });
                        // Sets the picker tap handler again.
                        cityAdapter.setListener(new CityAdapter.CityItemClickListener() {
                            @Override
                            public void onItemClick(View v, PublicUserProfile publicUserProfile, int pos) {
                                filterByCity(publicUserProfile.getCity());
                            }
                        });



                    }//end of if
                    else {
                        // On query failure this logs, hides progressBar and shows a toast; no rows
                        // are added.
                        Log.d("ContentValues", "Error getting documents: ", task.getException());
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(AppController.getInstance(), "Data could not be loaded!", Toast.LENGTH_SHORT).show();
                    }

                }


            });

        }else
        {


            // Both equalities, gender and kota, with the propic range and order.
            userTask = FirebaseFirestore.getInstance().collection("users_online")
                    .whereGreaterThanOrEqualTo("propic",startTimeInput.getText().toString())
                    .whereLessThanOrEqualTo("propic",endTimeInput.getText().toString())
                    .whereEqualTo("gender","Pria")
                    .whereEqualTo("kota", cityInput.getText().toString())
                    .orderBy("propic", Query.Direction.DESCENDING)
                    .get();

            userTask.addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot document : task.getResult()) {
                            //iterate user's list and get details to display as friends
                            PublicUserProfile publicUserProfile = document.toObject(PublicUserProfile.class);///get userinfo
                            // uid and age both start as the document id.
                            publicUserProfile.setUid(document.getId());
                            publicUserProfile.setAge(document.getId());


                            // Nickname lookup as in the other branches.
                            FirebaseFirestore.getInstance().collection("users_kota").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task) {
                                    if (task.isSuccessful()) {

                                        DocumentSnapshot kotaDocument = task.getResult();

                                        if (kotaDocument.exists()) {
                                            publicUserProfile.setNickname(kotaDocument.get("pekerjaan").toString());
                                            friendAdapter.notifyDataSetChanged();

                                        } else {
                                            publicUserProfile.setNickname("");

                                        }
                                    } else {
                                        publicUserProfile.setNickname("");

                                    }
                                }

                            });

                            // Timestamp slicing as before.
                            String jam = document.get("propic").toString().substring(8,10);
                            String menit = document.get("propic").toString().substring(10,12);
                            String bulan = document.get("propic").toString().substring(4,6);
                            String monthName = "";
                            String campur = "";
                            String tanggal = document.get("propic").toString().substring(6,8);
                            String tahun = document.get("propic").toString().substring(0,4);

                            // For example, "202405200000" would give "00:00 20 Mei 2024".
                            if(bulan.equalsIgnoreCase("01"))
                            {
                                monthName = "Jan";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("02"))
                            {
                                monthName = "Feb";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("03"))
                            {
                                monthName = "Mar";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("04"))
                            {
                                monthName = "Apr";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("05"))
                            {
                                monthName = "Mei";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("06"))
                            {
                                monthName = "Jun";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("07"))
                            {
                                monthName = "Jul";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("08"))
                            {
                                monthName = "Agt";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("09"))
                            {
                                monthName = "Sep";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("10"))
                            {
                                monthName = "Okt";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("11"))
                            {
                                monthName = "Nov";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("12"))
                            {
                                monthName = "Des";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else
                            {
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;
                            }

                            // The formatted time is stored through setCity.
                            publicUserProfile.setCity(campur);


                            Log.i("ContentValues", "onComplete: itudia"+jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun);

                            // Reads users_profile/<id>. If present, it sets name and bio and
                            // redraws; if absent, it writes a blank profile; if the read fails, it
                            // only shows a toast.
                            FirebaseFirestore.getInstance().collection("users_profile").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task) {
                                    if (task.isSuccessful()) {

                                        DocumentSnapshot profileDocument = task.getResult();

                                        if (profileDocument.exists()) {
                                            String profileName = profileDocument.getString("nama");
                                            publicUserProfile.setAge(profileName);
                                            String profileId = profileDocument.getId();
                                            publicUserProfile.setBio(profileId);
                                            friendAdapter.notifyDataSetChanged();


                                        } else {

                                            Map<String, Object> profileMap;

                                            // Blank payload for this id, written below.
                                            profileMap = new ProfilePayload(document.getId(),"","","","").toMap();



                                            FirebaseFirestore.getInstance().collection("users_profile")
                                                    .document(document.getId())
                                                    .set(profileMap)
                                                    .addOnSuccessListener(new OnSuccessListener<Void>()
                                                    {
                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                            Log.e("ContentValues", "Note document update successful!");

                                                        }
                                                    })
                                                    .addOnFailureListener(new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {
                                                            Log.e("ContentValues", "Error adding Note document", e);
                                                            Toast.makeText(AppController.getInstance(), "Data could not be updated!", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });



                                        }
                                    } else {

                                        Toast.makeText(AppController.getInstance(),"oke" , Toast.LENGTH_SHORT).show();

                                    }
                                }

                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {

                                    Toast.makeText(AppController.getInstance(),"oke" , Toast.LENGTH_SHORT).show();

                                }
                            });


                            // Picture lookup. Only the found case triggers a redraw.
                            FirebaseFirestore.getInstance().collection("users_propic").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task){
                                    if (task.isSuccessful()) {
                                        DocumentSnapshot propicDocument = task.getResult();
                                        if (propicDocument.exists() ) {
                                            if( propicDocument.get("propic") != null){
                                                Log.d("ContentValues", "DocumentSnapshot data: okray1" + propicDocument.get("propic").toString());
                                                publicUserProfile.setFullName("https://photos.example/uploads/"+propicDocument.get("propic").toString());
                                                friendAdapter.notifyDataSetChanged();
                                            }else {
                                                Log.d("ContentValues", "DocumentSnapshot data: okray2");
                                                publicUserProfile.setFullName("oke");
                                            }
                                        } else {
                                            Log.d("ContentValues", "DocumentSnapshot data: okray3");
                                            publicUserProfile.setFullName("oke");
                                        }
                                    } else {
                                        publicUserProfile.setFullName("oke");
                                        Log.d("ContentValues", "okeray4", task.getException());
                                    }
                                }
                            });

                            // Appended before its lookups answer.
                            friendList.add(publicUserProfile);//add friend to the list

                        }//End of for loop
                        // progressBar is hidden before attaching here. Both calls run on the main
                        // thread in one pass, so the order makes no visible difference.
                        progressBar.setVisibility(View.GONE);
                        friendRecycler.setAdapter(friendAdapter);
                        // Opens the details screen with the tapped row's image view.
                        friendAdapter.setListener(new FriendAdapter2.OnFriendClickListener() {
                            @Override
                            public void onFriendClick(View view, PublicUserProfile friend, int pos) {
                                ActivityFriendDetails2.launchDetails((MainActivity) FriendsFragment.this.getActivity(), view.findViewById(R.id.image), friend);
                            }

                        });
                        cityAdapter.setListener(new CityAdapter.CityItemClickListener() {
                            @Override
                            public void onItemClick(View v, PublicUserProfile publicUserProfile, int pos) {
                                filterByCity(publicUserProfile.getCity());
                            }
                        });



                    }//end of if
                    else {
                        // On query failure friendList gains nothing, and the previous adapter
                        // stays attached.
                        Log.d("ContentValues", "Error getting documents: ", task.getException());
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(AppController.getInstance(), "Data could not be loaded!", Toast.LENGTH_SHORT).show();
                    }

                }


            });


        }
        // Shown again right after the query is started, not when it finishes.
        loadMoreButton.setVisibility(View.VISIBLE);

    }


    /**
     * Same flow as queryMaleUsers, but with gender equal to "Wanita".
     */
    void queryFemaleUsers()
    {


        // Hidden while the query is built and shown again at the end of the method.
        loadMoreButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Fresh adapter over the shared list. It is attached in the success handler only.
        friendAdapter = new FriendAdapter2(getContext(),this.friendList);
        Task<QuerySnapshot>	userTask=null;

        if(cityInput.getText().toString().isEmpty())
        {

            // Equality on gender with the propic range, newest first.
            userTask = FirebaseFirestore.getInstance().collection("users_online")
                    .whereGreaterThanOrEqualTo("propic",startTimeInput.getText().toString())
                    .whereLessThanOrEqualTo("propic",endTimeInput.getText().toString())
                    .whereEqualTo("gender","Wanita")
                    .orderBy("propic", Query.Direction.DESCENDING)
                    .get();

            userTask.addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        // One row per matching document.
                        for (DocumentSnapshot document : task.getResult()) {
                            //iterate user's list and get details to display as friends
                            PublicUserProfile publicUserProfile = document.toObject(PublicUserProfile.class);///get userinfo
                            publicUserProfile.setUid(document.getId());
                            publicUserProfile.setAge(document.getId());



                            // Nickname lookup in users_kota keyed by the document id.
                            FirebaseFirestore.getInstance().collection("users_kota").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task) {
                                    if (task.isSuccessful()) {

                                        DocumentSnapshot kotaDocument = task.getResult();

                                        if (kotaDocument.exists()) {
                                            publicUserProfile.setNickname(kotaDocument.get("pekerjaan").toString());
                                            friendAdapter.notifyDataSetChanged();

                                        } else {
                                            publicUserProfile.setNickname("");

                                        }
                                    } else {
                                        publicUserProfile.setNickname("");

                                    }
                                }

                            });




                            // Same slicing of propic into year, month, day, hour and minute.
                            String jam = document.get("propic").toString().substring(8,10);
                            String menit = document.get("propic").toString().substring(10,12);
                            String bulan = document.get("propic").toString().substring(4,6);
                            String monthName = "";
                            String campur = "";
                            String tanggal = document.get("propic").toString().substring(6,8);
                            String tahun = document.get("propic").toString().substring(0,4);

                            // For example, "202410071545" gives "15:45 07 Okt 2024".
                            if(bulan.equalsIgnoreCase("01"))
                            {
                                monthName = "Jan";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("02"))
                            {
                                monthName = "Feb";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("03"))
                            {
                                monthName = "Mar";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("04"))
                            {
                                monthName = "Apr";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("05"))
                            {
                                monthName = "Mei";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("06"))
                            {
                                monthName = "Jun";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("07"))
                            {
                                monthName = "Jul";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("08"))
                            {
                                monthName = "Agt";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("09"))
                            {
                                monthName = "Sep";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("10"))
                            {
                                monthName = "Okt";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("11"))
                            {
                                monthName = "Nov";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("12"))
                            {
                                monthName = "Des";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else
                            {
                                // Month text outside 01 to 12 leaves the label empty.
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;
                            }

                            // The formatted time is stored through setCity.
                            publicUserProfile.setCity(campur);


                            Log.i("ContentValues", "onComplete: itudia"+jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun);

                            // Writes a blank profile for a missing document.
                            FirebaseFirestore.getInstance().collection("users_profile").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task) {
                                    if (task.isSuccessful()) {

                                        DocumentSnapshot profileDocument = task.getResult();

                                        if (profileDocument.exists()) {
                                            String profileName = profileDocument.getString("nama");
                                            // nama replaces the id that age held until now.
                                            publicUserProfile.setAge(profileName);
                                            String profileId = profileDocument.getId();
                                            publicUserProfile.setBio(profileId);
                                            friendAdapter.notifyDataSetChanged();


                                        } else {

                                            Map<String, Object> profileMap;

                                            // User id plus four empty strings, mapped for set().
                                            profileMap = new ProfilePayload(document.getId(),"","","","").toMap();



                                            // Runs only when the read found no profile.
                                            FirebaseFirestore.getInstance().collection("users_profile")
                                                    .document(document.getId())
                                                    .set(profileMap)
                                                    .addOnSuccessListener(new OnSuccessListener<Void>()
                                                    {
                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                            Log.e("ContentValues", "Note document update successful!");

                                                        }
                                                    })
                                                    .addOnFailureListener(new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {
                                                            Log.e("ContentValues", "Error adding Note document", e);
                                                            Toast.makeText(AppController.getInstance(), "Data could not be updated!", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });



                                        }
                                    } else {

                                        // A failed read shows a toast and writes nothing.
                                        Toast.makeText(AppController.getInstance(),"oke" , Toast.LENGTH_SHORT).show();

                                    }
                                }

                            }).addOnFailureListener(new OnFailureListener() {
                                // Fires along with the else branch above when the read fails.
                                @Override
                                public void onFailure(Exception e) {

                                    Toast.makeText(AppController.getInstance(),"oke" , Toast.LENGTH_SHORT).show();

                                }
                            });


                            // Picture lookup. Fallbacks set "oke" without a redraw.
                            FirebaseFirestore.getInstance().collection("users_propic").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task){
                                    if (task.isSuccessful()) {
                                        DocumentSnapshot propicDocument = task.getResult();
                                        if (propicDocument.exists() ) {
                                            if( propicDocument.get("propic") != null){
                                                Log.d("ContentValues", "DocumentSnapshot data: okray1" + propicDocument.get("propic").toString());
                                                publicUserProfile.setFullName("https://photos.example/uploads/"+propicDocument.get("propic").toString());
                                                friendAdapter.notifyDataSetChanged();
                                            }else {
                                                Log.d("ContentValues", "DocumentSnapshot data: okray2");
                                                publicUserProfile.setFullName("oke");
                                            }
                                        } else {
                                            Log.d("ContentValues", "DocumentSnapshot data: okray3");
                                            publicUserProfile.setFullName("oke");
                                        }
                                    } else {
                                        publicUserProfile.setFullName("oke");
                                        Log.d("ContentValues", "okeray4", task.getException());
                                    }
                                }
                            });

                            // Added before its lookups answer.
                            friendList.add(publicUserProfile);//add friend to the list

                        }//End of for loop
                        // This notify runs before the adapter is attached, so it reaches no view;
                        // setAdapter then binds the rows.
                        friendAdapter.notifyDataSetChanged();
                        friendRecycler.setAdapter(friendAdapter);
                        progressBar.setVisibility(View.GONE);
                        // Opens the details screen for the tapped row.
                        friendAdapter.setListener(new FriendAdapter2.OnFriendClickListener() {
                            @Override
                            public void onFriendClick(View view, PublicUserProfile friend, int pos) {
                                ActivityFriendDetails2.launchDetails((MainActivity) FriendsFragment.this.getActivity(), view.findViewById(R.id.image), friend);
                            }

                        });
                        // Sets the picker tap handler again.
                        cityAdapter.setListener(new CityAdapter.CityItemClickListener() {
                            @Override
                            public void onItemClick(View v, PublicUserProfile publicUserProfile, int pos) {
                                filterByCity(publicUserProfile.getCity());
                            }
                        });



                    }//end of if
                    else {
                        // On query failure this logs, hides progressBar and shows a toast.
                        Log.d("ContentValues", "Error getting documents: ", task.getException());
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(AppController.getInstance(), "Data could not be loaded!", Toast.LENGTH_SHORT).show();
                    }

                }


            });

        }else
        {


            // Both equalities, gender "Wanita" and kota from cityInput, with the propic range and
            // order.
            userTask = FirebaseFirestore.getInstance().collection("users_online")
                    .whereGreaterThanOrEqualTo("propic",startTimeInput.getText().toString())
                    .whereLessThanOrEqualTo("propic",endTimeInput.getText().toString())
                    .whereEqualTo("gender","Wanita")
                    .whereEqualTo("kota", cityInput.getText().toString())
                    .orderBy("propic", Query.Direction.DESCENDING)
                    .get();

            userTask.addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot document : task.getResult()) {
                            //iterate user's list and get details to display as friends
                            PublicUserProfile publicUserProfile = document.toObject(PublicUserProfile.class);///get userinfo
                            publicUserProfile.setUid(document.getId());
                            // uid and age both start as the document id.
                            publicUserProfile.setAge(document.getId());


                            // Nickname lookup as in the other branches.
                            FirebaseFirestore.getInstance().collection("users_kota").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task) {
                                    if (task.isSuccessful()) {

                                        DocumentSnapshot kotaDocument = task.getResult();

                                        if (kotaDocument.exists()) {
                                            publicUserProfile.setNickname(kotaDocument.get("pekerjaan").toString());
                                            friendAdapter.notifyDataSetChanged();

                                        } else {
                                            publicUserProfile.setNickname("");

                                        }
                                    } else {
                                        publicUserProfile.setNickname("");

                                    }
                                }

                            });

                            // Timestamp slicing as before.
                            String jam = document.get("propic").toString().substring(8,10);
                            String menit = document.get("propic").toString().substring(10,12);
                            String bulan = document.get("propic").toString().substring(4,6);
                            String monthName = "";
                            String campur = "";
                            String tanggal = document.get("propic").toString().substring(6,8);
                            String tahun = document.get("propic").toString().substring(0,4);

                            // For example, "202411300800" gives "08:00 30 Nov 2024".
                            if(bulan.equalsIgnoreCase("01"))
                            {
                                monthName = "Jan";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("02"))
                            {
                                monthName = "Feb";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("03"))
                            {
                                monthName = "Mar";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("04"))
                            {
                                monthName = "Apr";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("05"))
                            {
                                monthName = "Mei";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("06"))
                            {
                                monthName = "Jun";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("07"))
                            {
                                monthName = "Jul";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("08"))
                            {
                                monthName = "Agt";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("09"))
                            {
                                monthName = "Sep";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("10"))
                            {
                                monthName = "Okt";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("11"))
                            {
                                monthName = "Nov";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else if(bulan.equalsIgnoreCase("12"))
                            {
                                monthName = "Des";
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;

                            }else
                            {
                                campur = jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun;
                            }

                            // The formatted time is stored through setCity.
                            publicUserProfile.setCity(campur);


                            Log.i("ContentValues", "onComplete: itudia"+jam+":"+menit+" "+tanggal+" "+monthName+" "+tahun);

                            // Profile lookup: if present, it sets name and bio; if absent, it
                            // writes a blank profile; if the read fails, it only shows a toast.
                            FirebaseFirestore.getInstance().collection("users_profile").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task) {
                                    if (task.isSuccessful()) {

                                        DocumentSnapshot profileDocument = task.getResult();

                                        if (profileDocument.exists()) {
                                            // Name from the profile replaces the id in age.
                                            String profileName = profileDocument.getString("nama");
                                            publicUserProfile.setAge(profileName);
                                            String profileId = profileDocument.getId();
                                            publicUserProfile.setBio(profileId);
                                            friendAdapter.notifyDataSetChanged();


                                        } else {

                                            Map<String, Object> profileMap;

                                            // Blank payload keyed by the id.
                                            profileMap = new ProfilePayload(document.getId(),"","","","").toMap();



                                            // Reached only after the read found no document.
                                            FirebaseFirestore.getInstance().collection("users_profile")
                                                    .document(document.getId())
                                                    .set(profileMap)
                                                    .addOnSuccessListener(new OnSuccessListener<Void>()
                                                    {
                                                        @Override
                                                        public void onSuccess(Void aVoid) {
                                                            Log.e("ContentValues", "Note document update successful!");

                                                        }
                                                    })
                                                    .addOnFailureListener(new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Exception e) {
                                                            Log.e("ContentValues", "Error adding Note document", e);
                                                            Toast.makeText(AppController.getInstance(), "Data could not be updated!", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });



                                        }
                                    } else {

                                        // A failed read shows a toast and writes nothing.
                                        Toast.makeText(AppController.getInstance(),"oke" , Toast.LENGTH_SHORT).show();

                                    }
                                }

                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {

                                    Toast.makeText(AppController.getInstance(),"oke" , Toast.LENGTH_SHORT).show();

                                }
                            });


                            // Picture lookup with the "oke" fallbacks.
                            FirebaseFirestore.getInstance().collection("users_propic").document(document.getId()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(Task<DocumentSnapshot> task){
                                    if (task.isSuccessful()) {
                                        DocumentSnapshot propicDocument = task.getResult();
                                        if (propicDocument.exists() ) {
                                            if( propicDocument.get("propic") != null){
                                                Log.d("ContentValues", "DocumentSnapshot data: okray1" + propicDocument.get("propic").toString());
                                                publicUserProfile.setFullName("https://photos.example/uploads/"+propicDocument.get("propic").toString());
                                                friendAdapter.notifyDataSetChanged();
                                            }else {
                                                Log.d("ContentValues", "DocumentSnapshot data: okray2");
                                                publicUserProfile.setFullName("oke");
                                            }
                                        } else {
                                            Log.d("ContentValues", "DocumentSnapshot data: okray3");
                                            publicUserProfile.setFullName("oke");
                                        }
                                    } else {
                                        publicUserProfile.setFullName("oke");
                                        Log.d("ContentValues", "okeray4", task.getException());
                                    }
                                }
                            });

                            // Added before its lookups answer.
                            friendList.add(publicUserProfile);//add friend to the list

                        }//End of for loop
                        // The spinner is hidden here on success, and by the failure branch below.
                        progressBar.setVisibility(View.GONE);
                        // Attached after the loop, so the first bind sees every row.
                        friendRecycler.setAdapter(friendAdapter);
                        // Opens the details screen with the tapped row's image view.
                        friendAdapter.setListener(new FriendAdapter2.OnFriendClickListener() {
                            @Override
                            public void onFriendClick(View view, PublicUserProfile friend, int pos) {
                                ActivityFriendDetails2.launchDetails((MainActivity) FriendsFragment.this.getActivity(), view.findViewById(R.id.image), friend);
                            }

                        });
                        // Sets the picker tap handler again.
                        cityAdapter.setListener(new CityAdapter.CityItemClickListener() {
                            @Override
                            public void onItemClick(View v, PublicUserProfile publicUserProfile, int pos) {
                                filterByCity(publicUserProfile.getCity());


                            }
                        });



                    }//end of if
                    else {
                        // On query failure no rows are added, and the previous adapter stays
                        // attached.
                        Log.d("ContentValues", "Error getting documents: ", task.getException());
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(AppController.getInstance(), "Data could not be loaded!", Toast.LENGTH_SHORT).show();
                    }

                }


            });


        }
        // Shown again as soon as the query is started.
        loadMoreButton.setVisibility(View.VISIBLE);

    }


}
