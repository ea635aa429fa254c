/*
 * Shows drug records from a local database in three views: a manufacturer list, a list of drugs
 * (for one manufacturer or matched by typed name), and one drug's details. onCreateView binds the
 * views, attaches the search watcher and loads the manufacturer list. A manufacturer click calls
 * loadDrugsByDepartments, and a drug click from either list calls getDrugDetailsById, which
 * renders HTML into the detail panel. Each step swaps which layouts are visible. The back button
 * restores the starting layout and reloads the manufacturers.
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

public class TabDrugsNew extends Fragment implements View.OnClickListener{
	/**
	 * Replaced by each loader, and getDrugDetailsById reuses whichever handler was built last, so
	 * a load must run first; onCreateView always calls loadDepartment, so one exists before any
	 * click.
	 */
	DrugsHandller db;
	Inflater mInflater;
	private ListView departmentListView;
	/**
	 * Shared by every list; each load builds a new adapter that overrides getItem to return the
	 * HTML-rendered text, which is what the rows display.
	 */
	ArrayAdapter<String> adapter;
	ArrayAdapter<Drugs> adapterWord;
	private ListView onDeptDrugsListView;
	
	/**
	 * The layouts below are only shown or hidden; together they decide which view is current.
	 */
	private LinearLayout listLayout;
	private LinearLayout mainlayout1;
	private LinearLayout detaillLayout;
	private TextView resultViewField;
	private LinearLayout detaillBack;
	private LinearLayout groupLayout;
	private LinearLayout buttonLayout;
	private EditText searchText;
	
	private TextView textViewLbl;
	private EditText inputSearchText;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// searchDrugs needs searchText bound, and loadDepartment needs the list views bound, so
		// both run after all findViewById calls.
		View ve = inflater.inflate(R.layout.tab_drugs, container, false);
		mainlayout1 = ve.findViewById(R.id.mainLayout1);
		buttonLayout = ve.findViewById(R.id.buttonLayout);
		listLayout = ve.findViewById(R.id.listLayout);
		groupLayout = ve.findViewById(R.id.groupLayout);
		detaillBack = ve.findViewById(R.id.detaillBack);
		departmentListView = ve.findViewById(R.id.departmentListView);
		onDeptDrugsListView = ve.findViewById(R.id.onDeptDrugsListView);
		detaillLayout = ve.findViewById(R.id.detaillLayout);
		resultViewField = ve.findViewById(R.id.resultView);
		
		textViewLbl = ve.findViewById(R.id.textViewLbl);
		searchText = ve.findViewById(R.id.searchText);
		searchText.setBackgroundResource(R.drawable.rectangul);
		searchDrugs();
		
		Button backToTopButton = ve.findViewById(R.id.backToTopButton);
		backToTopButton.setOnClickListener(this);
		
		loadDepartment();
		return ve;
	}

	/**
	 * Fills the first list with the manufacturer value of each row from getAllDepartment. When
	 * there are no rows the adapter is left untouched, so the list keeps whatever adapter it had
	 * before.
	 */
	private void loadDepartment() {
		
		departmentListView.setVisibility(View.VISIBLE);
		db = new DrugsHandller(getContext());
		final List<String> wordList = new ArrayList<String>();
 
		List<Drugs> drugs = db.getAllDepartment();
        
        if (drugs.isEmpty()) {
        	Log.d("result getAllTheme(): ", "Empty result " );
        	 
        } else {
        	
            // wordList is captured by the adapter and the listener, so it must stay final and must
            // not be reused across loads.
            for (Drugs cn : drugs) {
            	wordList.add(cn.getDManufacturer());
            }
            // list entries are shown as rendered HTML text
            adapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item, wordList){
                @Override
                public String getItem(int position) {
                    return String.valueOf(Html.fromHtml(wordList.get(position)));
                }
            };
            
            departmentListView.setAdapter(adapter);
        }
   
        // The listener is set whether or not rows came back.
        departmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	
            	// The name is read from the row's rendered text, not the raw database string, so a
            	// value with markup reaches getAllDrugsByDepartment in its rendered form.
            	String departmentName = ((TextView) view).getText().toString();
             	textViewLbl.setText(departmentName);
            	loadDrugsByDepartments(departmentName);
            	keyBoardHide();
            }
        });
		
	}
	
	/**
	 * Switches from the manufacturer list to the drug list and fills it with one row per drug, as
	 * brand, generic name and dosage type on separate lines. wordIdList runs parallel to wordList,
	 * so a clicked row position maps to that drug's ID.
	 */
	private void loadDrugsByDepartments(String departmentName) {
		
		onDeptDrugsListView.setVisibility(View.VISIBLE);
		departmentListView.setVisibility(View.GONE);
		db = new DrugsHandller(getContext());
		final List<String> wordList = new ArrayList<String>();
		final List<String> wordIdList = new ArrayList<String>();
 
		List<Drugs> drugs = db.getAllDrugsByDepartment(departmentName);
        
        if (drugs.isEmpty()) {
        	Log.d("result get All drugs : ", "Empty result " );
        	// Clearing the adapter removes the previous manufacturer's rows. The panels are not
        	// switched in this case, so the group layout stays visible.
        	onDeptDrugsListView.setAdapter(null);
        	 
        } else {
        	 String fullName;
            for (Drugs cn : drugs) {
            	fullName = "";
            	// Each part is added only when non-null and non-empty. Brand "Abc", name "xyz",
            	// dosage "Tab" gives "Abc<br/>xyz<br/>Tab". With a brand only, the result is
            	// "Abc<br/>". Brand and dosage pass through RegularExpressionCheck.cleanString,
            	// but the name is added as stored.
            	if(cn.getDBrandName()!= null && !cn.getDBrandName().isEmpty()){
        			fullName = fullName.concat(RegularExpressionCheck.cleanString(cn.getDBrandName()))+"<br/>";
        		}
            	if(cn.getDName()!= null && !cn.getDName().isEmpty()){
            		fullName = fullName.concat(cn.getDName()+"<br/>");
        		}
        		if(cn.getDDosageType()!= null && !cn.getDDosageType().isEmpty()){
        			fullName = fullName.concat(RegularExpressionCheck.cleanString(cn.getDDosageType()));
        		}
        		wordList.add(fullName);
        		wordIdList.add(String.valueOf(cn.getDID()));
            }
            adapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item, wordList){
                @Override
                public String getItem(int position) {
                    return String.valueOf(Html.fromHtml(wordList.get(position)));
                }
            };
            
            onDeptDrugsListView.setAdapter(adapter);
            groupLayout.setVisibility(View.GONE);
            detaillBack.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
   
        onDeptDrugsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	
            	String selectedDrugs = ((TextView) view).getText().toString();
            	Toast.makeText(getContext(), selectedDrugs, Toast.LENGTH_LONG).show();
            	// position indexes the ID list built in the same order as the rows, so the two
            	// lists must always be filled together.
            	String selectedDrugsById = wordIdList.get(position);
            	getDrugDetailsById(selectedDrugsById);
            }
        });
		
	}
	
	/**
	 * Called once from onCreateView. The watcher runs a name query on every text change, which
	 * includes clears made by code such as the back button.
	 */
	private void searchDrugs() {
		
		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int start, int before,
					int count) {
				// search starts from two typed characters
				if(cs.length()>1){
					onDeptDrugsListView.setVisibility(View.VISIBLE);
		    		departmentListView.setVisibility(View.GONE);
		        	buttonLayout.setVisibility(View.GONE);
		        	db = new DrugsHandller(getContext());
		    		final List<String> wordList = new ArrayList<String>();
		    		final List<String> wordIdList = new ArrayList<String>();
		    		
		    		// A new query and adapter are built for each keystroke, so typing "par"
		    		// queries for "pa" and then for "par".
		    		List<Drugs> words = db.getAllDrugsByName(cs);
		        	
		        	// When nothing matches, the previous results are taken out of the list.
		        	if(words.size() == 0){
		        		Toast.makeText(getContext(), "No record found for "+cs, Toast.LENGTH_LONG).show();
		        		onDeptDrugsListView.setAdapter(null);
		    	        } else{
			    	    	 String fullName;
		    		         for (Drugs cn : words) {
		    		        	 fullName = "";
		    		        	if(cn.getDBrandName()!= null && !cn.getDBrandName().isEmpty()){
		    		    			fullName = fullName.concat(RegularExpressionCheck.cleanString(cn.getDBrandName()))+"<br/>";
		    		    		}
		    		        	if(cn.getDName()!= null && !cn.getDName().isEmpty()){
		    		        		fullName = fullName.concat(cn.getDName()+"<br/>");
		    		    		}
		    		    		if(cn.getDDosageType()!= null && !cn.getDDosageType().isEmpty()){
		    		    			fullName = fullName.concat(RegularExpressionCheck.cleanString(cn.getDDosageType()));
		    		    		}
		    		    		wordList.add(fullName);
		    		    		wordIdList.add(String.valueOf(cn.getDID()));
		    		         }
		    		        adapter = new ArrayAdapter<String>(getActivity(), R.layout.list_item, wordList){
		    	                @Override
		    	                public String getItem(int position) {
		    	                    return String.valueOf(Html.fromHtml(wordList.get(position)));
		    	                }
		    	            };
		    	            
		    	        	onDeptDrugsListView.setAdapter(adapter);
		    	        	
		    	        	// Replaces any listener set by loadDrugsByDepartments. From here a
		    	        	// click opens the details and hides the keyboard, but shows no toast.
		    	        	onDeptDrugsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    	             @Override
		    	             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	             	String selectedDrugsById = wordIdList.get(position);
		    	             	getDrugDetailsById(selectedDrugsById);
		    	             	keyBoardHide();
		    	             }
		    	         });
		    	        }

				}else{
					// The drug list is hidden but keeps its old adapter until the next load or
					// search.
					buttonLayout.setVisibility(View.VISIBLE);
					onDeptDrugsListView.setVisibility(View.GONE);
		    		departmentListView.setVisibility(View.VISIBLE);
				}
			}
	         

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) { }

			@Override
			public void afterTextChanged(Editable arg0) { }
		});
	}
	
	/**
	 * Looks up the drug by ID. Each non-empty field becomes a bold heading followed by its value,
	 * and the empty ones are dropped. Then it hides the lists and shows the detail panel.
	 */
	private void getDrugDetailsById(String drugId) {
		String fullResult = "";
		List<Drugs> words = db.getDrugsById(drugId);
		for (Drugs cn : words) {
			String d_brand_name = cn.getDBrandName();
			String d_name = cn.getDName();
			String d_class = cn.getDClass();
			String d_contain = cn.getDContains();
			String d_dosage = cn.getDDosage();
			String d_indication = cn.getDIndications();
			String d_Precautions = cn.getDPrecautions();
			String d_Sideeffects = cn.getDSideeffects();
			String d_Contraindications = cn.getDContraindications();
			// The type value is shown under the "Diagnosis" heading.
			String d_department = cn.getDType();
			String d_manufacturer = cn.getDManufacturer();
			String d_price = cn.getDPrice();
			if(d_brand_name!=null && !d_brand_name.isEmpty()){
				d_brand_name = "<br/><b>Brand name: </b>   "+d_brand_name+"<br/> ";
			}else{ d_brand_name = ""; }
			if(d_name!=null && !d_name.isEmpty()){
				d_name = "<br/><b>Generic name: </b>"+d_name+"<br/>";
			}else{ d_name = ""; }
			if(d_class!=null && !d_class.isEmpty()){
				d_class = "<br/><b>Class: </b>"+d_class+"<br/> ";
			}else{ d_class = ""; }
			if(d_contain!=null && !d_contain.isEmpty()){
				d_contain = "<br/><b>Contains: </b>"+d_contain+"<br/>";
			}else{ d_contain = ""; }
			if(d_dosage!=null && !d_dosage.isEmpty()){
				d_dosage = "<br/><b>Dosages: </b>"+d_dosage+"<br/>";
			}else{ d_dosage = ""; }
			if(d_indication!=null && !d_indication.isEmpty()){
				d_indication = "<br/><b>Indications: </b>"+d_indication+"<br/>";
			}else{ d_indication = ""; }
			if(d_Contraindications!=null && !d_Contraindications.isEmpty()){
				d_Contraindications = "<br/><b>Contraindications: </b>"+d_Contraindications+"<br/>";
			}else{ d_Contraindications = ""; }
			if(d_Precautions!=null && !d_Precautions.isEmpty()){
				d_Precautions = "<br/><b>Precautions: </b>"+d_Precautions+"<br/>";
			}else{ d_Precautions = ""; }
			if(d_Sideeffects!=null && !d_Sideeffects.isEmpty()){
				d_Sideeffects = "<br/><b>Sideeffects: </b>"+d_Sideeffects+"<br/>";
			}else{ d_Sideeffects = ""; }
			if(d_department!=null && !d_department.isEmpty()){
				d_department = "<br/><b>Diagnosis : </b>"+d_department+"<br/> ";
			}else{ d_department = ""; }
			if(d_manufacturer!=null && !d_manufacturer.isEmpty()){
				d_manufacturer = "<br/><b>Manufacturer: </b>"+d_manufacturer+"<br/>";
			}else{ d_manufacturer = ""; }
			if(d_price!=null && !d_price.isEmpty()){
				d_price = "<br/><b>Price: </b> "+d_price+"<br/> ";
				
			}else{ d_price = ""; }
			
			// The join order differs from the check order: Precautions and Sideeffects come before
			// Contraindications. fullResult is overwritten on each pass, so with several rows the
			// last one is what shows.
			fullResult = d_brand_name+d_name+d_class+d_contain+
					d_dosage+d_indication+d_Precautions+d_Sideeffects+
					d_Contraindications+d_department+d_manufacturer+d_price;
			resultViewField.setText(Html.fromHtml(fullResult));
		}
		// The string stays empty when no row came back or the row has no fields, and then the
		// fallback message shows.
		if(fullResult.isEmpty()){
			resultViewField.setText(Html.fromHtml("<br/> Sorry no details found in database"));
		}
		// The layouts are switched even when the fallback message was set, so the detail panel
		// always opens.
		groupLayout.setVisibility(View.GONE);
		detaillBack.setVisibility(View.VISIBLE);
		detaillLayout.setVisibility(View.VISIBLE);
		buttonLayout.setVisibility(View.GONE);
		listLayout.setVisibility(View.GONE);
		
	}

	/**
	 * backToTopButton is the only ID handled. Any other view that used this listener would do
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backToTopButton:
			buttonLayout.setVisibility(View.VISIBLE);
			detaillBack.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
			detaillLayout.setVisibility(View.GONE);
			groupLayout.setVisibility(View.VISIBLE);
			resultViewField.setText("");
			// Clearing the text fires the watcher with length 0, which again shows the
			// manufacturer list and the button layout.
			searchText.setText("");
			textViewLbl.setText("Browse drugs by Manufacturer");
			// Builds a new handler and adapter, so the manufacturer list reflects the current
			// database.
			loadDepartment();
			break;
		}
	}
	
	/**
	 * Uses the fragment's root view for the window token, so it only works while the view is
	 * attached; getView() returns null before onCreateView finishes or after the view is
	 * destroyed.
	 */
	private void keyBoardHide() {
    	InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);   
	}
}
