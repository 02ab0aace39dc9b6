package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.Form;
import com.prirofen.app.database.entities.PlaceTypeFormValues;
import com.prirofen.app.server.data.PlaceTypeFormValuesPojo;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceTypeFormValuesDAO {

    private static final String TAG = "PlaceTypeFormValuesDAO";

    /**
     * this method save the form record into database
     *
     * @param placeTypeFormValues PlaceTypeFormValues
     */
    public void save(PlaceTypeFormValues placeTypeFormValues) {
        try {
            DatabaseManager.getInstance().getHelper().getPlaceTypeFormValueDAO().create(placeTypeFormValues);
        } catch (Exception ex) {
            Logger.d(TAG, "save:- " + ex.getMessage(), true);
        }
    }


    /**
     * this method save the form record into database if not exists, update if exists
     *
     * @param placeTypeFormValues PlaceTypeFormValues
     */
    public void attachDirty(PlaceTypeFormValues placeTypeFormValues) {
        try {
            DatabaseManager.getInstance().getHelper().getPlaceTypeFormValueDAO().createOrUpdate(placeTypeFormValues);
        } catch (Exception ex) {
            Logger.d(TAG, "save:- " + ex.getMessage(), true);
        }
    }


    /**
     * this method is use for save the value into the database
     *
     * @param placeTypeFormValuesPojoList place type form values list
     */
    public void save(List<PlaceTypeFormValuesPojo> placeTypeFormValuesPojoList) {
        try {
            for (ListIterator<PlaceTypeFormValuesPojo> i = placeTypeFormValuesPojoList.listIterator(); i
                    .hasNext(); ) {

                PlaceTypeFormValuesPojo placeTypeFormValuesPojo = i.next();
                PlaceTypeFormValues placeTypeFormValues = new PlaceTypeFormValues();
                placeTypeFormValues.setFormid(placeTypeFormValuesPojo.getFormid());
                placeTypeFormValues.setFormname(placeTypeFormValuesPojo.getFormname());
                placeTypeFormValues.setForminstanceid(placeTypeFormValuesPojo.getFormInstanceId());
                placeTypeFormValues.setFormvaluesjson(placeTypeFormValuesPojo.getFormfields());
                placeTypeFormValues.setGeofencename(placeTypeFormValuesPojo.getGeofenceName());
                placeTypeFormValues.setGeofenceid(placeTypeFormValuesPojo.getGeofenceId());
                placeTypeFormValues.setPlacetypeid(placeTypeFormValuesPojo.getPlacetypeid());
                placeTypeFormValues.setTemptagged(false);
                DatabaseManager.getInstance().getHelper().getPlaceTypeFormValueDAO().create(placeTypeFormValues);
            }


        } catch (Exception ex) {
            Logger.d(TAG, "save:- " + ex.getMessage(), true);
        }
    }


    /**
     * this method return all the form records from the database
     *
     * @return placeTypeFormValuesList placeTypeFormValuesList
     */
    public List<PlaceTypeFormValues> getAllRecords() {
        List<PlaceTypeFormValues> placeTypeFormValuesList = new ArrayList<PlaceTypeFormValues>();
        try {
            placeTypeFormValuesList = DatabaseManager.getInstance().getHelper()
                    .getPlaceTypeFormValueDAO().queryForAll();
        } catch (Exception ex) {

            Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
        }

        return placeTypeFormValuesList;
    }


    /**
     * this method return limited the form records from the database
     *
     * @param limitRecord Limit recordCount
     * @return placeTypeFormValuesList placeTypeFormValuesList
     */
    public List<PlaceTypeFormValues> getRecords(long limitRecord) {
        List<PlaceTypeFormValues> placeTypeFormValuesList = new ArrayList<PlaceTypeFormValues>();
        try {
            QueryBuilder<PlaceTypeFormValues, Integer> appDetailsQueryBuilder =
                    DatabaseManager.getInstance().getHelper().getPlaceTypeFormValueDAO().queryBuilder();
            appDetailsQueryBuilder.limit(limitRecord);
            placeTypeFormValuesList = appDetailsQueryBuilder.query();
        } catch (Exception ex) {

            Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
        }

        return placeTypeFormValuesList;
    }

    /**
     * this method return particular form record from the database by id
     *
     * @param id id
     * @return placeTypeFormValues PlaceTypeFormValues
     */
    public PlaceTypeFormValues getSingleRecord(int id) {
        PlaceTypeFormValues placeTypeFormValues = null;
        try {
            placeTypeFormValues = (PlaceTypeFormValues) DatabaseManager.getInstance().getHelper()
                    .getPlaceTypeFormValueDAO().queryForId(id);
        } catch (Exception ex) {

            Logger.e(TAG, "getSingleRecord:- " + ex.getMessage(), true);
        }

        return placeTypeFormValues;
    }


    /**
     * this method is use for find the Property record
     *
     * @param propertyName String
     * @param objectValue  Object
     * @return returnValues 1 list
     */
    public List<PlaceTypeFormValues> findByProperty(String propertyName, Object objectValue) {
        List<PlaceTypeFormValues> returnValues = new ArrayList<>();
        try {
            QueryBuilder<PlaceTypeFormValues, Integer> placeTypeFormValuesQueryBuilder =
                    DatabaseManager.getInstance().getHelper().getPlaceTypeFormValueDAO().queryBuilder();
            placeTypeFormValuesQueryBuilder.where().eq(propertyName, objectValue);
            returnValues = placeTypeFormValuesQueryBuilder.query();
        } catch (Exception ex) {

            Logger.e(TAG, "getSingleRecord:- " + ex.getMessage(), true);
        }

        return returnValues;
    }

    /**
     * this method delete form record from the database by id
     *
     * @param id id
     */
    public void deleteRecord(int id) {
        try {
            DatabaseManager.getInstance().getHelper().getPlaceTypeFormValueDAO().deleteById(id);
        } catch (Exception ex) {
            Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
        }
    }


    /**
     * this method delete form record from the database
     *
     * @param placeTypeFormValues PlaceTypeFormValues
     */
    public void deleteRecord(PlaceTypeFormValues placeTypeFormValues) {
        try {
            DatabaseManager.getInstance().getHelper().getPlaceTypeFormValueDAO().delete(placeTypeFormValues);
        } catch (Exception ex) {
            Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
        }
    }


    /**
     * this method return the size of the form records from the database
     *
     * @return count count
     */
    public long getRecordCount() {
        long count = 0;
        try {
            count = DatabaseManager.getInstance().getHelper().getPlaceTypeFormValueDAO().countOf();
        } catch (Exception ex) {
            Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
        }
        return count;
    }


    /**
     * this method is use for delete all place type form values from local db
     */
    public void clearTableData() {
        try {
            DatabaseManager.getInstance().getHelper().clearTableData(PlaceTypeFormValues.class);
        } catch (Exception e) {
            Logger.d(TAG, "save:- " + e.toString(), true);
        }
    }


    /**
     * this method will update the record in the DB
     *
     * @param placeTypeFormValues PlaceTypeFormValues
     */
    public void update(PlaceTypeFormValues placeTypeFormValues) {
        try {
            DatabaseManager.getInstance().getHelper().getPlaceTypeFormValueDAO().update(placeTypeFormValues);
        } catch (Exception ex) {
            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
    }


    /**
     * this method return a JSON array of name and forminstanceid for the records of the given form id
     *
     * @param id form id
     */
    public String getFormValueByForm(Integer id) {
        JSONArray jsonArray = new JSONArray();
        try {
            QueryBuilder<PlaceTypeFormValues, Integer> placeTypeFormValueQueryBuilder =
                    DatabaseManager.getInstance().getHelper().getPlaceTypeFormValueDAO().queryBuilder();
            placeTypeFormValueQueryBuilder.where().eq("formid", id);
            List<PlaceTypeFormValues> placeTypeFormValuesList = placeTypeFormValueQueryBuilder.query();
            for (ListIterator<PlaceTypeFormValues> iterator = placeTypeFormValuesList.listIterator();
                 iterator.hasNext(); ) {
                PlaceTypeFormValues placeTypeFormValues = iterator.next();
                JSONArray formFields = new JSONArray(placeTypeFormValues.getFormvaluesjson());
                JSONObject json = new JSONObject();
                String fieldName = "";
                for (int i = 0; i < formFields.length(); i++) {
                    JSONObject formFieldJson = formFields.getJSONObject(i);
                    if (formFieldJson.has("fieldName")) {

                        if (formFieldJson.getString("fieldName").equalsIgnoreCase("TpInternalName")) {
                            fieldName = formFieldJson.getString("value");
                        }
                    }
                }
                json.put("name", fieldName);
                json.put("forminstanceid", placeTypeFormValues.getForminstanceid());
                jsonArray.put(json);
            }

        } catch (Exception ex) {

            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
        return jsonArray.toString();
    }


    /**
     * Method to get those geofences for which the geoform is not saved
     * by user(i.e. value of TempTagged is true for forms saved for the geofence)
     * Also those geofences are checked whose geofenceid is not set (null)
     *
     * @return List<PlaceTypeFormValues>
     */
    public List<PlaceTypeFormValues> getUntaggedGeofenceNames() {
        List<PlaceTypeFormValues> placeTypeFormValuesList = new ArrayList<>();
        try {
            QueryBuilder<PlaceTypeFormValues, Integer> placeTypeFormValueQueryBuilder =

                    DatabaseManager.getInstance().getHelper().getPlaceTypeFormValueDAO().queryBuilder();
            placeTypeFormValueQueryBuilder.where().eq("temptagged", false).and()
                    .isNull("geofenceid");

            placeTypeFormValueQueryBuilder.orderBy("geofencename", true);
            placeTypeFormValuesList = placeTypeFormValueQueryBuilder.query();

        } catch (Exception ex) {

            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
        return placeTypeFormValuesList;
    }


    /**
     * this method is use for get the Form Value from the PlaceTypeFormValues table
     *
     * @param formInstanceId Integer
     * @return formJson String
     */
    public String getFormValues(Integer formInstanceId) {
        String formJson = "[]";
        try {
            QueryBuilder<PlaceTypeFormValues, Integer> placeTypeFormSaveQueryBuilder =
                    DatabaseManager.getInstance().getHelper().getPlaceTypeFormValueDAO().queryBuilder();
            placeTypeFormSaveQueryBuilder.where().eq("forminstanceid"
                    , formInstanceId);
            List<PlaceTypeFormValues> formValuesList = placeTypeFormSaveQueryBuilder.query();
            for (ListIterator<PlaceTypeFormValues> iterator = formValuesList.listIterator(); iterator.hasNext(); ) {
                PlaceTypeFormValues formSave = iterator.next();
                formJson = formSave.getFormvaluesjson();
            }

        } catch (Exception ex) {

            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
        return formJson.toString();
    }

    /**
     * this method is use for get the Form fields of the form used by the given form instance
     *
     * @param formInstanceId Integer
     * @return formJson String
     */
    public String getFromByFormInstance(Integer formInstanceId) {
        String formJson = "[]";
        try {
            FormDAO formTable = new FormDAO();
            QueryBuilder<PlaceTypeFormValues, Integer> placeTypeFormValueQueryBuilder =
                    DatabaseManager.getInstance().getHelper().getPlaceTypeFormValueDAO().queryBuilder();
            placeTypeFormValueQueryBuilder.where().eq("forminstanceid"
                    , formInstanceId);
            List<PlaceTypeFormValues> formValuesList = placeTypeFormValueQueryBuilder.query();
            if (!formValuesList.isEmpty()) {
                PlaceTypeFormValues formValues = formValuesList.get(0);
                Form form = formTable.getSingleRecord(formValues.getFormid());
                if (form != null) {
                    formJson = form.getFormfields();
                }
            }
        } catch (Exception ex) {

            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
        return formJson;
    }

}
