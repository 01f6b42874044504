/*
 * Moves inspection metadata kept in shared preferences into the object store. migrateTripstoDb
 * reads a map of inspection id to JSON text and turns each entry into a VisualHotspotMetadata.
 * When a stored WalkaroundData already carries that id, it only drops the preference entry;
 * otherwise it builds and saves a new WalkaroundData, then drops the entry. Each id is handled on
 * its own, so one bad entry is logged and the rest still migrate.
 */
package com.belmebex.android.utils;

import com.google.gson.Gson;
import com.belmebex.android.MyApplication;
import com.belmebex.android.dbModels.VisualHotspotMetaDataDb;
import com.belmebex.android.model.VisualHotspotMetadata;
import com.belmebex.android.model.WalkaroundData;

import io.objectbox.Box;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class InspectionsMigrator {
    public void migrateTripstoDb(){

         HashMap<String,String> metadataHashMap =  Utils.getInspectionMetaSharedPrefs(MyApplication.getInstance());

         if(metadataHashMap!=null && !metadataHashMap.isEmpty()){
             for(String id:metadataHashMap.keySet()){
                 boolean alreadyMigrated = false;
                 try{
                     // Parsing through JSONObject first makes text that is not a JSON object throw
                     // here, before Gson sees it. That preference entry is then left in place.
                     JSONObject jsonObject = new JSONObject(metadataHashMap.get(id));
                     VisualHotspotMetadata visualHotspotMetadata=new Gson().fromJson(jsonObject.toString(),VisualHotspotMetadata.class);
                     Box<WalkaroundData> walkaroundDataBox=MyApplication.getInstance().getBoxStore().boxFor(WalkaroundData.class);
                     // All stored records are loaded again for every id, so records saved earlier
                     // in this same run count as already migrated.
                     List<WalkaroundData> walkaroundDataList = walkaroundDataBox.getAll();

                     for(WalkaroundData walkaroundData:walkaroundDataList){
                         // Ids are compared ignoring case, and null or empty stored ids never
                         // match.
                         if(walkaroundData.getActualInspectionID()!=null
                         && !walkaroundData.getActualInspectionID().isEmpty()
                         && walkaroundData.getActualInspectionID().equalsIgnoreCase(id)){
                             //Already migrated so delete sharedPRef and move on
                             Utils.deleteMetadata(id,MyApplication.getInstance());
                             alreadyMigrated=true;
                         }
                     }

                   if(!alreadyMigrated){
                       WalkaroundData walkaroundData = new WalkaroundData();

                       VisualHotspotMetaDataDb visualHotspotMetaDataDb = WalkaroundObjectBoxConverter.convertVisualHotspotMetaData(visualHotspotMetadata);

                       walkaroundData.setActualInspectionID(id);
                       walkaroundData.visualHotspotMetaDataDb.setTarget(visualHotspotMetaDataDb);
                       WalkaroundObjectBoxConverter.convertVisualHotspotMap(visualHotspotMetadata.getAttachmentMap(),walkaroundData);
                       WalkaroundObjectBoxConverter.convertHotspotAwsMetaDataMap(visualHotspotMetadata.getAwsMetaData(),walkaroundData);
                       WalkaroundObjectBoxConverter.convertVisualHotspotLcalFileURl(visualHotspotMetadata.getLocalFileURl(),walkaroundData);
                       WalkaroundObjectBoxConverter.convertVisualHotspotAWSUUID(visualHotspotMetadata.getUuidToAwsID(),walkaroundData,true);

                       // The record is saved before the preference entry is deleted. If any
                       // converter above throws first, the entry stays for the next run.
                       walkaroundDataBox.put(walkaroundData);

                       //Now delete meta data from shared pref
                       Utils.deleteMetadata(id,MyApplication.getInstance());
                   }

                 }catch (Exception e){
                     Timber.i(e);
                 }

             }

         }

    }
}
