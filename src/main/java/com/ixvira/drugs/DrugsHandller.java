/*
 * Copies a prebuilt SQLite file from the app's assets into the app's databases directory, then
 * runs read queries against it and maps each result row into a Drugs object. The constructor must
 * run first because it sets the static DB_PATH, and createDataBase should run before any query so
 * that the file exists. Each query method opens a database through the helper, binds its
 * parameters into a rawQuery, reads columns by position, then closes the database and the cursor.
 * onCreate and onUpgrade do nothing, so every table comes from the copied asset file.
 */
package com.ixvira.drugs;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DrugsHandller extends SQLiteOpenHelper {
    /**
     * onUpgrade is empty, so raising this number runs no migration on an existing file.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * These constants must match the column names in the asset file's drugs table, because some
     * are joined directly into the select lists below.
     */
    private static final String KEY_MANUFACTURER = "d_manufacturer";

    private static final String KEY_ID = "d_id";
    private static final String KEY_GENERIC_NAME = "d_name";
    private static final String KEY_TYPE = "d_type";
    private static final String KEY_INDICATIONS = "d_indications";
    private static final String KEY_DOSAGE_TYPE = "d_dosage_type";

    private static final String KEY_CLASS = "d_class";
    private static final String KEY_BRAND_NAME = "d_brand_name";
    private static final String KEY_CONTAINS = "d_contains";
    private static final String KEY_DOSAGE = "d_dosage";

    private static final String KEY_PRICE = "d_price";

    private static final String TABLE_DRUGS = "drugs";
    private static String TAG = "DataBaseHelper"; // Tag just for the LogCat
    // window
    private static String DB_PATH = "";// Database directory
    private static String DB_NAME = "medicines.db";// Database name
    private final Context mContext;
    private SQLiteDatabase mDataBase;
    private SQLiteDatabase myDataBase;

    public DrugsHandller(Context context) {
        // Passes the same file name that checkDataBase and copyDataBase build from DB_PATH + DB_NAME.
        super(context, DB_NAME, null, DATABASE_VERSION);
        // Both branches end with "/databases/", so DB_NAME can be appended directly to form the
        // full file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
        this.mContext = context;
    }

    /**
     * The file is copied only when it is missing, so an existing file is kept even if the asset
     * changes.
     */
    public void createDataBase() throws IOException {
        //If database not exists copy it from the assets

        boolean mDataBaseExist = checkDataBase();
        if (!mDataBaseExist) {
            // Opening and closing through the helper makes it create the databases directory and a
            // database file, so the FileOutputStream in copyDataBase has a directory to write into
            // and the helper holds no handle to the file being overwritten.
            this.getReadableDatabase();
            this.close();
            try {
                //Copy the database from assests
                copyDataBase();
                Log.e(TAG, "createDatabase database created");
            } catch (IOException mIOException) {
                // The IOException is wrapped in an Error, which is unchecked, so a caller catching
                // IOException from this method will not catch a copy failure.
                throw new Error("ErrorCopyingDataBase" + mIOException.toString());
            }
        } else {
            Log.e(TAG, "Database exist");
        }
    }


    /**
     * Only the file's existence is checked, not its contents or its tables.
     */
    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        Log.v("dbFile", dbFile + "   " + dbFile.exists());
        return dbFile.exists();
    }

    //Copy the database from assets
    private void copyDataBase() throws IOException {
        // The asset must have the same name as DB_NAME.
        InputStream mInput = mContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];
        int mLength;
        // Copies in 1024-byte chunks until read returns -1; for a 2500-byte asset the loop writes
        // 1024, 1024 and then 452 bytes.
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    /**
     * The flags select read-write mode without localized collators; a failed open throws instead
     * of returning false.
     */
    public boolean openDataBase() throws SQLException {
        mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        return mDataBase != null;
    }


    @Override
    public synchronized void close() {
        // The handle from openDataBase is closed first, then the helper's own database.
        if (mDataBase != null) mDataBase.close();

        super.close();
    }

    /**
     * Left empty because the schema ships inside the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Get All Medical department

    public List<Drugs> getAllDepartment() {
        // The query reads the name column of the manufacturer table, and "where 1" matches every
        // row; each Drugs gets only its manufacturer field set.
        List<Drugs> wordsList = new ArrayList<Drugs>();
        // Select All Query
        String selectQuery = "SELECT `name` FROM `manufacturer` where 1";
        Log.d("Department  query : ", selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst returns false on an empty result, so the method returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                Drugs words = new Drugs();
                //Department
                words.setDManufacturer(cursor.getString(0));
                wordsList.add(words);
            } while (cursor.moveToNext());
        }
        // Closing the helper's database here means the next query method reopens it through
        // getWritableDatabase.
        db.close();
        cursor.close();
        return wordsList;
    }

    // Get All Indications

    public List<Drugs> getAllIndications() {
        // Same pattern as getAllDepartment, but it reads the indications table into the
        // indications field.
        List<Drugs> wordsList = new ArrayList<Drugs>();
        // Select All Query
        String selectQuery = "SELECT name FROM indications where 1";
        Log.d("Indications  query : ", selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Drugs words = new Drugs();
                words.setDIndications(cursor.getString(0));
                wordsList.add(words);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return wordsList;
    }

    // Get All Drugs by Name

    public List<Drugs> getAllDrugsByName(CharSequence name) {
        // Substring search on brand or generic name; for example "para" becomes the pattern
        // "%para%". A null name becomes "%null%", and any % or _ typed by the user also acts as a
        // wildcard.
        List<Drugs> wordsList = new ArrayList<>();
        // Select All Query
        String selectQuery = "select " + KEY_GENERIC_NAME + "," + KEY_BRAND_NAME + "," + KEY_ID + "," + KEY_DOSAGE_TYPE + " from drugs where d_brand_name like ?"
                + " or d_name like ? group by d_brand_name,d_dosage_type";
        String pattern = "%" + name + "%";
        Log.d("Name query : ", selectQuery);
        Log.i("Name query : ", selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        // The same pattern is bound twice, once for each placeholder.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{pattern, pattern});
        if (cursor.moveToFirst()) {
            do {
                Drugs words = new Drugs();
                words.setDName(cursor.getString(0));
                words.setDBrandName(cursor.getString(1));
                words.setDID(cursor.getInt(2));
                words.setDDosageType(cursor.getString(3));
                wordsList.add(words);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return wordsList;
    }

    public List<Drugs> getDrugsById(String drugId) {
        // SELECT * is read by position 0 to 13, so the table's column order must match these
        // setter calls; limit 1 keeps the list to at most one element.
        List<Drugs> wordsList = new ArrayList<Drugs>();
        // Select All Query
        String selectQuery = "SELECT  * FROM drugs where d_id = ?"
                + "  limit 1 ";
        Log.d("Name query : ", selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{drugId});
        if (cursor.moveToFirst()) {
            do {
                Drugs words = new Drugs();
                // The id is read as text and parsed, so a non-numeric value in that column throws
                // NumberFormatException.
                words.setDID(Integer.parseInt(cursor.getString(0)));
                words.setDName(cursor.getString(1));
                words.setDType(cursor.getString(2));
                words.setDIndications(cursor.getString(3));
                words.setDClass(cursor.getString(4));

                words.setDBrandName(cursor.getString(5));
                words.setDContains(cursor.getString(6));
                words.setDDosage(cursor.getString(7));
                words.setDManufacturer(cursor.getString(8));
                words.setDPrice(cursor.getString(9));
                words.setDDosageType(cursor.getString(10));

                words.setDPrecautions(cursor.getString(11));
                words.setDSideeffects(cursor.getString(12));
                words.setDContraindications(cursor.getString(13));

                wordsList.add(words);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return wordsList;
    }

    public List<Drugs> getDrugsByName(String name) {
        // An exact brand match that ignores case because both sides are lowered: "Panadol" matches
        // a stored "PANADOL". Rows with a null generic name are skipped, and a null argument
        // throws when toLowerCase is called on it.
        List<Drugs> wordsList = new ArrayList<Drugs>();
        // Select All Query
        String selectQuery = "SELECT  * FROM drugs where LOWER(d_brand_name) = ?"
                + " and d_name IS NOT NULL limit 1 ";
        Log.d("Name query : ", selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{name.toLowerCase()});
        if (cursor.moveToFirst()) {
            do {
                Drugs words = new Drugs();
                words.setDID(Integer.parseInt(cursor.getString(0)));
                words.setDName(cursor.getString(1));
                words.setDType(cursor.getString(2));
                words.setDIndications(cursor.getString(3));
                words.setDClass(cursor.getString(4));

                words.setDBrandName(cursor.getString(5));
                words.setDContains(cursor.getString(6));
                words.setDDosage(cursor.getString(7));
                words.setDManufacturer(cursor.getString(8));
                words.setDPrice(cursor.getString(9));
                words.setDDosageType(cursor.getString(10));

                words.setDPrecautions(cursor.getString(11));
                words.setDSideeffects(cursor.getString(12));
                words.setDContraindications(cursor.getString(13));

                wordsList.add(words);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return wordsList;
    }

    public List<Drugs> getAllDrugsByType(String type) {
        // Returns the distinct manufacturers for a type, compared case-insensitively by
        // upper-casing both sides; each Drugs carries only its manufacturer.
        List<Drugs> wordsList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  DISTINCT d_manufacturer FROM drugs where UPPER(d_type)=? ";
        Log.d("Group query : ", selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{type.toUpperCase()});
        if (cursor.moveToFirst()) {
            do {
                Drugs words = new Drugs();
                words.setDManufacturer(cursor.getString(0));
                wordsList.add(words);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return wordsList;
    }

    // Get All Drugs by Department

    public List<Drugs> getAllDrugsByDepartment(String department) {
        // The department argument is matched as a substring of the d_manufacturer column, the same
        // values that getAllDepartment lists.
        List<Drugs> wordsList = new ArrayList<Drugs>();
        // Select All Query
        String selectQuery = "select " + KEY_GENERIC_NAME + "," + KEY_BRAND_NAME + "," + KEY_ID + "," + KEY_DOSAGE_TYPE + " from drugs where d_manufacturer like ?"
                + "  group by d_brand_name,d_dosage_type";
        Log.d("Name query : ", selectQuery);
        Log.i("Name query : ", selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + department + "%"});
        if (cursor.moveToFirst()) {
            do {
                Drugs words = new Drugs();
                words.setDName(cursor.getString(0));
                words.setDBrandName(cursor.getString(1));
                words.setDID(cursor.getInt(2));
                words.setDDosageType(cursor.getString(3));
                wordsList.add(words);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return wordsList;
    }

    // Get All Drugs by Indications

    public List<Drugs> getAllDrugsByIndications(String indications) {
        // Substring match on indications, with one row for each brand and dosage type pair.
        List<Drugs> wordsList = new ArrayList<Drugs>();
        String selectQuery = "select " + KEY_GENERIC_NAME + "," + KEY_BRAND_NAME + "," + KEY_ID + "," + KEY_DOSAGE_TYPE + " from drugs where d_indications like ?"
                + " group by d_brand_name,d_dosage_type";
        Log.i("Name query : ", selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + indications + "%"});
        if (cursor.moveToFirst()) {
            do {
                Drugs words = new Drugs();
                words.setDName(cursor.getString(0));
                words.setDBrandName(cursor.getString(1));
                words.setDID(cursor.getInt(2));
                words.setDDosageType(cursor.getString(3));
                wordsList.add(words);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return wordsList;
    }

    // Get All Drugs by Indications

    public List<Drugs> getAllDrugsByIndication(CharSequence indication) {
        // Unlike getAllDrugsByIndications, this groups by brand only, so a brand sold in tablet
        // and syrup forms appears once, with whichever dosage type SQLite picks.
        List<Drugs> wordsList = new ArrayList<Drugs>();
        String selectQuery = "select " + KEY_GENERIC_NAME + "," + KEY_BRAND_NAME + "," + KEY_ID + "," + KEY_DOSAGE_TYPE + " from drugs where d_indications like ?"
                + "  group by d_brand_name";
        Log.i("Name query : ", selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + indication + "%"});
        if (cursor.moveToFirst()) {
            do {
                Drugs words = new Drugs();
                words.setDName(cursor.getString(0));
                words.setDBrandName(cursor.getString(1));
                words.setDID(cursor.getInt(2));
                words.setDDosageType(cursor.getString(3));
                wordsList.add(words);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return wordsList;
    }
}
