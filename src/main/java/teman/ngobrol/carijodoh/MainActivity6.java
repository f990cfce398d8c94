/*
 * Hosts a three-tab pager (Online, Chat, Status) under a Smaato banner, and keeps a
 * privacy-agreement panel and overlay over it until the user agrees. When the view is created, the
 * fragment queries the Firestore "kebijakan_privasi" collection for a document whose "dari" equals
 * the stored login email. A non-empty result hides the panel, and anything else shows it. The two
 * check images swap places and write "1" or "" into choiceInput, which submitPrivacyAgreement
 * reads before it writes a document keyed by the email. Declining ends the process, and the banner
 * is released in onDestroy.
 */
package teman.ngobrol.carijodoh;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import teman.ngobrol.carijodoh.adapter.TabFragmentAdapter;
import teman.ngobrol.carijodoh.fragment.ChatFragment;
import teman.ngobrol.carijodoh.fragment.FriendsFragment;
import teman.ngobrol.carijodoh.fragment.StatusFragment;
import teman.ngobrol.carijodoh.model.MessagePayload;
import teman.ngobrol.carijodoh.service.AppController;

public class MainActivity6 extends Fragment {

    /**
     * Clicking one of these images hides it and shows the other, and choiceInput records which one
     * is showing ("1" for checkTwo, "" for checkOne).
     */
    ImageView checkOne, checkTwo;
    EditText choiceInput;

    LinearLayout agreementPanel;
    FrameLayout agreementOverlay;

    LinearLayout agreeButton;

    LinearLayout declineButton;


    private FirebaseFirestore firestore;
    SharedPreferences loginPrefs;

    BannerView bannerView;

    /**
     * Shows only a toast when choiceInput is empty, meaning the box was never ticked or was
     * unticked again. Otherwise it builds a payload from the seven strings and writes it under the
     * document ID id. In this fragment, every argument except waktu is the login email.
     */
    public void submitPrivacyAgreement(String id,String ischecked,String dari,String nama,String waktu,String email,String mobile){

        // equalsIgnoreCase("") matches only the empty string, so any text passes, including the
        // "1" written by the checkOne click.
        if (choiceInput.getText().toString().equalsIgnoreCase("")) {

            Toast.makeText(getContext(), "Harus di ceklis dahulu", Toast.LENGTH_SHORT).show();

        } else {

            final MessagePayload messagePayload = new MessagePayload(id,ischecked,dari,nama,waktu,email,mobile);

            Map<String, Object> userValues = messagePayload.toMap();

            // set() replaces any existing document with this ID, so agreeing twice with the same
            // email rewrites one document rather than adding another. On failure the panel stays
            // visible and only a log line is written, so the user can press agree again.
            firestore.collection("kebijakan_privasi").document(id).set(userValues)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            Log.e(AppController.TAG, "Note document update successful!");

                            // Both views are hidden only after Firestore confirms the write, so
                            // the agreement stays on screen until it is stored.
                            agreementPanel.setVisibility(View.GONE);
                            agreementOverlay.setVisibility(View.GONE);

                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Creation failed ...
                    Log.e(AppController.TAG, "Error adding Note document", e);

                }
            });

        }

    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has returned the inflated layout, so the pager and tab
        // views can be found here.
        ViewPager viewPager = view.findViewById(R.id.viewpager);

        TabLayout tabLayout = view.findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);

        // The child fragment manager makes this fragment, not the activity, the owner of the tab
        // fragments. The order of addFragment calls fixes the tab order: Online is 0, Chat is 1
        // and Status is 2.
        TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager());
        adapter.addFragment(new FriendsFragment(),"Online");
        adapter.addFragment(new ChatFragment(), "Chat");
        adapter.addFragment(new StatusFragment(),"Status");

        viewPager.setAdapter(adapter);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        Config config = Config.builder().build();
        // The SDK is initialised each time the view is created, before bannerView.loadAd runs
        // further down.
        SmaatoSdk.init(AppController.getInstance(),config,"YOUR_SMAATO_PUBLISHER_ID");
        SmaatoSdk.setSearchQuery("belanja, jual beli, makanan, minuman, tempat tinggal, shopping, kendaraan,motor");

        View view = inflater.inflate(R.layout.fragment_main_activity6, container, false);

        checkOne = view.findViewById(R.id.check1);
        checkTwo = view.findViewById(R.id.check2);
        choiceInput = view.findViewById(R.id.pilihancheck);

        agreementPanel = view.findViewById(R.id.llhapuschat);
        agreementOverlay = view.findViewById(R.id.lljadihapus);

        declineButton = view.findViewById(R.id.llbataltanda);
        agreeButton = view.findViewById(R.id.lljaditandai);


        firestore = FirebaseFirestore.getInstance();
        FirebaseFirestore.setLoggingEnabled(true);

        // The "email" entry here identifies the user for both the lookup and the write. If the
        // entry is missing, "" is used everywhere.
        loginPrefs = AppController.getInstance().getSharedPreferences("data_login", Context.MODE_PRIVATE);


        bannerView = view.findViewById(R.id.bannerView);
        // The banner reloads on the SHORT interval. Every listener method below is empty, so load
        // failures and expiry have no visible effect.
        bannerView.loadAd("YOUR_SMAATO_AD_SPACE_ID", BannerAdSize.XX_LARGE_320x50);
        bannerView.setAutoReloadInterval(AutoReloadInterval.SHORT);
        bannerView.setEventListener(new BannerView.EventListener() {
            @Override
            public void onAdLoaded(@NonNull BannerView bannerView) {

            }

            @Override
            public void onAdFailedToLoad(@NonNull BannerView bannerView, @NonNull BannerError bannerError) {

            }

            @Override
            public void onAdImpression(@NonNull BannerView bannerView) {

            }

            @Override
            public void onAdClicked(@NonNull BannerView bannerView) {

            }

            @Override
            public void onAdTTLExpired(@NonNull BannerView bannerView) {

            }
        });


        checkOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               checkTwo.setVisibility(View.VISIBLE);
                checkOne.setVisibility(View.GONE);
                choiceInput.setText("1");

            }
        });

        // The timestamp is taken once, as fourteen digits from year down to second. An agree click
        // therefore records when the view was created, not when the click happened.
        String currentDateAndTime = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());

        //cek sudah pernah ceklis atau belum untuk pesan chat
        FirebaseFirestore.getInstance()
                .collection("kebijakan_privasi")
                .whereEqualTo("dari",loginPrefs.getString("email",""))
                .get()
        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {

                // A failed task also falls into the else branch, so the panel is shown whenever
                // the lookup can't confirm an earlier agreement. The failure listener below does
                // the same.
                if (task.isSuccessful() && task.getResult().size() != 0) {

                    agreementPanel.setVisibility(View.GONE);

                    agreementOverlay.setVisibility(View.GONE);


                } else {

                    agreementPanel.setVisibility(View.VISIBLE);

                    agreementOverlay.setVisibility(View.VISIBLE);

                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                agreementPanel.setVisibility(View.VISIBLE);

                agreementOverlay.setVisibility(View.VISIBLE);

            }
        });

        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish() followed by System.exit(0) ends the whole app process, not just this
                // screen.
                getActivity().finish();
                System.exit(0);

            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same email is passed as id, ischecked, dari, nama, email and mobile. It
                // becomes the document ID, and it is the value the startup lookup compares with
                // "dari".
                submitPrivacyAgreement(loginPrefs.getString("email","") ,loginPrefs.getString("email",""),loginPrefs.getString("email",""),loginPrefs.getString("email",""),currentDateAndTime,loginPrefs.getString("email",""),loginPrefs.getString("email",""));

            }
        });


        checkTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkOne.setVisibility(View.VISIBLE);
                checkTwo.setVisibility(View.GONE);
                // Clearing the text makes submitPrivacyAgreement refuse again until the box is
                // re-ticked.
                choiceInput.setText("");

            }
        });



        return  view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bannerView is assigned in onCreateView, so this assumes the view was created before the
        // fragment is destroyed.
        bannerView.destroy();
    }
}
