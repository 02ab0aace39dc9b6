package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.google.gson.Gson;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.PlaceType;
import com.prirofen.app.database.entities.PlaceTypePojo;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Callable;

public class PlaceTypeDAO {

    private static final String TAG = "PlaceTypeDAO";


    /**
     * this method save the place type record into database
     *
     * @param placetype placetype
     */
    public void save(PlaceType placetype) {
        try {
            DatabaseManager.getInstance().getHelper().getPlaceTypeDAO().create(placetype);
        } catch (Exception e) {
            Logger.d(TAG, "save:- " + e.toString(), true);
        }
    }

    /**
     * this method saves the PlaceType records in one transaction
     * @param placetypepojoList place type List*/
    public void save(final List<PlaceTypePojo> placetypepojoList) {
        try {
            TransactionManager.callInTransaction(DatabaseManager.getInstance().getHelper().getConnectionSource(),
                    new Callable<Void>() {
                        public Void call() throws Exception {

                            for (ListIterator<PlaceTypePojo> it = placetypepojoList.listIterator(); it
                                    .hasNext(); ) {
                                PlaceTypePojo placeTypePojo = it.next();
                                PlaceType placetype = new PlaceType();
                                placetype.setPlacetypeid(placeTypePojo.getPlacestypeid());
                                placetype.setFormid(placeTypePojo.getFormid());
                                placetype.setPlacestype(placeTypePojo.getPlacestype());
                                placetype.setPoiiconsurl(placeTypePojo.getPoiiconsurl());
                                Gson gson = new Gson();
                                placetype.setPlacetypeJSON(gson.toJson(placeTypePojo, (PlaceTypePojo.class)));
                                placetype.setProductCategoryJSON(placeTypePojo.getPlaceCategoryProductDetailJSON());
                                placetype.setViewname(placeTypePojo.getViewname());
                                placetype.setRetag(placeTypePojo.getRetag());
                                placetype.setEditvalue(placeTypePojo.getEditvalue());
                                DatabaseManager.getInstance().getHelper().getPlaceTypeDAO().create(
                                        placetype);
                            }

                            return null;
                        }

                    });
        } catch (Exception e) {
            Logger.d(TAG, "save:- " + e.toString(), true);
        }
    }

    /**
     * this method is use for find by peroperty the place type
     * @param property String
     * @param paramValue Object
     * @return  PlaceType List
     * */
    public List<PlaceType> findByProperty(String property, Object paramValue) {
        List<PlaceType> placeTypeValues = new ArrayList<PlaceType>();
        try {
            QueryBuilder<PlaceType, Integer> placeTypeQueryBuilder = DatabaseManager.getInstance().getHelper()
                    .getPlaceTypeDAO().queryBuilder();
            placeTypeQueryBuilder.where().eq(property, paramValue);
            placeTypeValues = placeTypeQueryBuilder.query();
        } catch (Exception e) {

            Logger.e(TAG, "getSingleRecord:- " + e.getMessage(), true);
        }

        return placeTypeValues;
    }

    /**
     * this method return all the place type records from the database
     *
     * @return placetypeList placetypeList
     */
    public List<PlaceType> getAllRecords() {
        List<PlaceType> placetypeList = new ArrayList<PlaceType>();
        try {
            placetypeList = DatabaseManager.getInstance().getHelper()
                    .getPlaceTypeDAO().queryForAll();
        } catch (Exception e) {

            Logger.e(TAG, "getAllRecords:- " + e.toString(), true);
        }

        return placetypeList;
    }

    /**
     * this method return particular place type record from the database
     *
     * @return placetype
     * @param id id
     */
    public PlaceType getSingleRecord(int id) {
        PlaceType placetype = null;
        try {
            placetype = (PlaceType) DatabaseManager.getInstance().getHelper()
                    .getPlaceTypeDAO().queryForId(id);
        } catch (Exception e) {

            Logger.e(TAG, "fetchRecords:- " + e.toString(), true);
        }

        return placetype;
    }


    /**
     * this method delete place type record from the database by id
     *
     * @param id id
     */
    public void deleteRecord(int id) {
        try {
            DatabaseManager.getInstance().getHelper().getPlaceTypeDAO().deleteById(id);
        } catch (Exception e) {
            Logger.d(TAG, "deleteRecordd :- " + e.toString(), true);
        }
    }


    /**
     * this method delete place type record from the database
     *
     * @param placetype placetype
     */
    public void deleteRecord(PlaceType placetype) {
        try {
            DatabaseManager.getInstance().getHelper().getPlaceTypeDAO().delete(placetype);
        } catch (Exception e) {
            Logger.d(TAG, "deleteRecord:- " + e.toString(), true);
        }
    }




    /**
     * this method return the count of the place type records from the database
     *
     * @return count count
     */
    public long getRecordCount() {
        long count = 0;
        try {
            count = DatabaseManager.getInstance().getHelper().getPlaceTypeDAO().countOf();
        } catch (
                Exception ex) {
            Logger.e(TAG, "DB FORMCount:- " + ex.toString(), true);
        }

        return count;
    }

    /**
     * this method will update the place type record in the DB
     *
     * @param placetype placetype
     */
    public void update(PlaceType placetype) {
        try {
            DatabaseManager.getInstance().getHelper().getPlaceTypeDAO().update(placetype);
        } catch (Exception e) {
            Logger.d(TAG, "save:- " + e.toString(), true);
        }
    }

    /**
     * This method is use for delete all place type data from local db*/
    public void clearTableData() {
        try {
            DatabaseManager.getInstance().getHelper().clearTableData(PlaceType.class);
        } catch (Exception e) {
            Logger.d(TAG, "save:- " + e.toString(), true);
        }
    }


    /**
     * Method for use for get Query Builder for the table Place Type.
     *@return QueryBuilder
     * */
    public QueryBuilder<PlaceType,Integer> getQueryBuilder(){
        QueryBuilder<PlaceType,Integer> placeQueryBuilder = null;
        try{
            placeQueryBuilder = DatabaseManager.getInstance().getHelper()
                    .getPlaceTypeDAO().queryBuilder();
        }catch (Exception e){
            Logger.d(TAG, "save:- " + e.toString(), true);
        }
        return placeQueryBuilder;
    }


}
