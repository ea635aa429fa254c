/*
 * Drug records are browsed by indication, searched by typed text, and opened into one drug's
 * formatted detail text, all within one fragment. onCreateView registers the search watcher and
 * back button, then fills the indication list; tapping an indication leads to
 * loadDrugsByIndications, and tapping a drug row from either that list or the search results leads
 * to getDrugDetailsById. The back button restores the browse layouts and reloads indications. The
 * methods share the adapter, the db handler and the layout fields, and switch screens only by
 * toggling the visibility of those layouts.
 */
package com.ixvira.drugs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;

public class TabIndications extends Fragment implements View.OnClickListener{
    /**
     * Reassigned by every list-building path, so it only ever holds the adapter of the most
     * recently built list.
     */
    ArrayAdapter<String> adapter;
    ArrayAdapter<Drugs> adapterWord;
private EditText inputSearchText;
    /**
     * A new handler is created on each load or search; getDrugDetailsById reuses whichever was
     * created last, which is always set because every click that reaches it comes from a list
     * built after an assignment.
     */
    DrugsHandller db;
    private TextView resultViewField,textViewLbl;
    private EditText searchText;
    private ListView loadIndicationsListView,onDeptDrugsListView;
    private LinearLayout listLayout,detaillLayout,buttonLayout,detaillBack,groupLayout,mainlayout1;


    Inflater mInflater ;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        View ve = inflater.inflate(R.layout.tab_indications, container, false);

        mainlayout1 = ve.findViewById(R.id.mainLayout1);
        buttonLayout = ve.findViewById(R.id.buttonLayout);
        listLayout = ve.findViewById(R.id.listLayout);
        groupLayout = ve.findViewById(R.id.groupLayout);
        detaillBack = ve.findViewById(R.id.detaillBack);
        loadIndicationsListView = ve.findViewById(R.id.loadIndicationsListView);
        onDeptDrugsListView = ve.findViewById(R.id.onDeptDrugsListView);
        detaillLayout = ve.findViewById(R.id.detaillLayout);
        resultViewField = ve.findViewById(R.id.resultView);
        textViewLbl = ve.findViewById(R.id.textViewLbl);
        searchText = ve.findViewById(R.id.searchText);
        searchText.setBackgroundResource(R.drawable.rectangul);
        // Only registers the text watcher, so it must follow the searchText lookup above or it
        // would dereference null.
        searchDrugs();
        Button backToTopButton= ve.findViewById(R.id.backToTopButton);

        backToTopButton.setOnClickListener(this);


        // Runs after every view lookup because its click handler writes to textViewLbl and the
        // drug list.
        loadIndications();
        return ve;
    }
    /**
     * Fills the indication list from the database; on an empty result no adapter is set, but the
     * click listener is still installed.
     */
    private void loadIndications() {
        loadIndicationsListView.setVisibility(View.VISIBLE);
        db = new DrugsHandller(getContext());
        List<String> wordList = new ArrayList<String>();
        List<Drugs> drugs = db.getAllIndications();
        if (drugs.isEmpty()){
            Log.d("result inications: ", "Empty result ");

        }else {
            for (Drugs cn : drugs) {
                wordList.add(RegularExpressionCheck.cleanString(cn.getDIndications()));
            }

            // Rows hold the cleaned strings, but getItem returns them rendered through
            // Html.fromHtml as plain text, so markup never appears in a row.
            adapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item, wordList) {
                @Override
                public String getItem(int position) {
                    return String.valueOf(Html.fromHtml(wordList.get(position)));
                }
            };

            loadIndicationsListView.setAdapter(adapter);

        }
        loadIndicationsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {


                // Takes the displayed row text rather than the stored string, so the query below
                // receives the HTML-rendered form; the cast requires list_item to be a bare
                // TextView.
                final String  indication = ((TextView) view).getText().toString();
                textViewLbl.setText(" "+indication);
                loadDrugsByIndications(indication);
                keyBoardHide();
            }
        });
    }

    /**
     * Switches from the indication list to the drug list and fills it with drugs matching the
     * chosen indication.
     */
    private void loadDrugsByIndications(String indication){
        onDeptDrugsListView.setVisibility(View.VISIBLE);
        loadIndicationsListView.setVisibility(View.GONE);
        db = new DrugsHandller(getContext());
        final List<String> wordList = new ArrayList<String>();
        final List<String> wordIdList = new ArrayList<String>();
        List<Drugs> drugs = db.getAllDrugsByIndications(indication);
        if (drugs.isEmpty()){
            Log.d("result get All drugs : ", "Empty result ");
            // Clearing the adapter keeps rows from an earlier query from lingering when nothing
            // matches.
            onDeptDrugsListView.setAdapter(null);

        }else
        {
            for (Drugs cn : drugs) {
                // Builds a three-line label from the non-empty fields, e.g. brand "Abc", name
                // "xyz", dosage "Tab" gives "Abc<br/>xyz<br/>Tab"; a missing brand gives
                // "xyz<br/>Tab".
                String fullName="";
                if (cn.getDBrandName() != null && !cn.getDBrandName().isEmpty()) {
                    fullName = fullName.concat(RegularExpressionCheck.cleanString(cn.getDBrandName())) + "<br/>";
                }
                if (cn.getDName() != null && !cn.getDName().isEmpty()) {
                    fullName = fullName.concat(cn.getDName() + "<br/>");
                }
                if (cn.getDDosageType() != null && !cn.getDDosageType().isEmpty()) {
                    fullName = fullName.concat(RegularExpressionCheck.cleanString(cn.getDDosageType()));
                }


                wordList.add(fullName);
                // Kept parallel to wordList, so a clicked row position indexes straight to its
                // drug id.
                wordIdList.add(String.valueOf(cn.getDID()));
            }

            adapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item, wordList) {
                @Override
                public String getItem(int position) {
                    return String.valueOf(Html.fromHtml(wordList.get(position)));
                }
            };

            onDeptDrugsListView.setAdapter(adapter);
            // The group header is swapped for the back bar only when results exist; an empty
            // result leaves the layouts as they were.
            groupLayout.setVisibility(View.GONE);
            detaillBack.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);

        }


        onDeptDrugsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                String drugId = wordIdList.get(position);
                getDrugDetailsById(drugId);
                keyBoardHide();
            }
        });
    }
   /**
    * Live search: every text change re-queries the database and rebuilds the drug list.
    */
   private void searchDrugs() {


        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {


                // Two or more characters trigger a query; deleting down to one or zero characters
                // hides the drug list and restores the button layout instead.
                if (cs.length() > 1) {
                    onDeptDrugsListView.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.GONE);

                    db = new DrugsHandller(getContext());
                    final List<String> wordList = new ArrayList<String>();
                    final List<String> wordIdList = new ArrayList<String>();
                    List<Drugs> words = db.getAllDrugsByIndication(cs);
                    if (words.size() == 0) {
                        // Shown on each keystroke that still matches nothing, so typing through a
                        // miss can queue several toasts.
                        Toast.makeText(getContext(), "No record found for " +cs, Toast.LENGTH_LONG).show();
                        onDeptDrugsListView.setAdapter(null);
                    }else {

                        for (Drugs cn : words) {
                            String fullName="";
                            if (cn.getDBrandName() != null && !cn.getDBrandName().isEmpty()) {
                                fullName = fullName.concat(RegularExpressionCheck.cleanString(cn.getDBrandName())) + "<br/>";
                            }
                            if (cn.getDName() != null && !cn.getDName().isEmpty()) {
                                fullName = fullName.concat(cn.getDName() + "<br/>");
                            }
                            if (cn.getDDosageType() != null && !cn.getDDosageType().isEmpty()) {
                                fullName = fullName.concat(RegularExpressionCheck.cleanString(cn.getDDosageType()));
                            }


                            wordList.add(fullName);



                            wordIdList.add(String.valueOf(cn.getDID()));
                        }

                        adapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item, wordList) {
                            @Override
                            public String getItem(int position) {
                                return String.valueOf(Html.fromHtml(wordList.get(position)));
                            }
                        };
                        onDeptDrugsListView.setAdapter(adapter);

                        // Installed per query so the listener captures this query's wordIdList,
                        // keeping positions aligned with the adapter just set.
                        onDeptDrugsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                                String drugId = wordIdList.get(position);
                                getDrugDetailsById(drugId);
                                keyBoardHide();
                            }
                        });

                    }
                }else {
                    buttonLayout.setVisibility(View.VISIBLE);
                    onDeptDrugsListView.setVisibility(View.GONE);
                }

            }

            // Required by TextWatcher; only onTextChanged does any work.
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {



            }
        });
    }
    /**
     * Renders every non-empty field of the drug with this id as labelled HTML in resultViewField
     * and switches to the detail layout.
     */
    private void getDrugDetailsById(String drugId) {

        groupLayout.setVisibility(View.GONE);
        detaillBack.setVisibility(View.VISIBLE);
        String fullResult="";
        // Each returned record overwrites the text view, so with several matches only the last one
        // stays visible.
        List<Drugs> words = db.getDrugsById(drugId);
        for(Drugs cn :words)
        {
            String d_brand_name=cn.getDBrandName();
            String d_name=cn.getDName();
            String d_class=cn.getDClass();
            // Only contains, dosage and indications pass through cleanString; the other fields are
            // inserted as stored.
            String d_contain=RegularExpressionCheck.cleanString(cn.getDContains());
            String d_dosage=RegularExpressionCheck.cleanString(cn.getDDosage());
            String d_indication=RegularExpressionCheck.cleanString(cn.getDIndications());
            String d_Precautions=cn.getDPrecautions();
            String d_Sideeffects=cn.getDSideeffects();
            String d_Contraindications=cn.getDContraindications();
            String d_department=cn.getDType();
            String d_manufacturer=cn.getDManufacturer();
            String d_price=cn.getDPrice();

            // Missing fields are left out of the details text
            d_brand_name=(d_brand_name==null||d_brand_name.isEmpty())?"":"<br/><b>Brand name: </b>   "+d_brand_name+"<br/> ";
            d_name=(d_name==null||d_name.isEmpty())?"":"<br/><b>Generic name: </b>"+d_name+"<br/>";
            d_class=(d_class==null||d_class.isEmpty())?"":"<br/><b>Class: </b>"+d_class+"<br/> ";
            d_contain=(d_contain==null||d_contain.isEmpty())?"":"<br/><b>Contains: </b>"+d_contain+"<br/>";
            d_dosage=(d_dosage==null||d_dosage.isEmpty())?"":"<br/><b>Dosages: </b>"+d_dosage+"<br/>";
            d_indication=(d_indication==null||d_indication.isEmpty())?"":"<br/><b>Indications: </b>"+d_indication+"<br/>";
            d_Contraindications=(d_Contraindications==null||d_Contraindications.isEmpty())?"":"<br/><b>Contraindications: </b>"+d_Contraindications+"<br/>";
            d_Precautions=(d_Precautions==null||d_Precautions.isEmpty())?"":"<br/><b>Precautions: </b>"+d_Precautions+"<br/>";
            d_Sideeffects=(d_Sideeffects==null||d_Sideeffects.isEmpty())?"":"<br/><b>Sideeffects: </b>"+d_Sideeffects+"<br/>";
            d_department=(d_department==null||d_department.isEmpty())?"":"<br/><b>Diagnosis : </b>"+d_department+"<br/> ";
            d_manufacturer=(d_manufacturer==null||d_manufacturer.isEmpty())?"":"<br/><b>Manufacturer: </b>"+d_manufacturer+"<br/>";
            d_price=(d_price==null||d_price.isEmpty())?"":"<br/><b>Price: </b> "+d_price+"<br/> ";

            // Contraindications are placed after side effects, not in declaration order. With only
            // brand "Abc" and price "10" set, the result is "<br/><b>Brand name: </b>   Abc<br/>
            // <br/><b>Price: </b> 10<br/> ".
            fullResult = d_brand_name  +d_name
                    +d_class+d_contain +d_dosage+d_indication+d_Precautions+d_Sideeffects+
                    d_Contraindications +d_department +d_manufacturer+d_price;

            resultViewField.setText(Html.fromHtml(fullResult));
        }
        // Covers both no matching record and a record whose fields are all empty, since fullResult
        // stays "" in either case.
        if(fullResult.isEmpty()){
            resultViewField.setText(Html.fromHtml("<br/> Sorry no details found in database"));

        }
        // The detail view replaces both lists; only the back button in detaillBack leads out
        // again.
        detaillLayout.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so every other id falls through
        // to default.
        switch (v.getId()){
            case R.id.backToTopButton:

                buttonLayout.setVisibility(View.VISIBLE);
                detaillBack.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);

                detaillLayout.setVisibility(View.GONE);
                groupLayout.setVisibility(View.VISIBLE);
                resultViewField.setText("");
                // Clearing the search box triggers the text watcher with an empty sequence, whose
                // short-input branch hides the drug list; loadIndications below does not hide it
                // itself.
                searchText.setText("");
                textViewLbl.setText("Browse drugs by Indications");
                // Rebuilds the indication adapter and listener from a fresh query, replacing
                // whichever list adapter was active.
                loadIndications();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the soft keyboard using the fragment root's window token; getActivity and getView must
     * be non-null, which holds while row clicks are delivered to an attached fragment.
     */
    private void keyBoardHide(){
        InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
