/*
 * Writes one WalkaroundData object into the ObjectBox store. put first stores any unsaved to-one
 * targets, then sends the scalar fields to the native cursor in five batched collect calls, and
 * last applies the to-many lists once the row ID is known. Property IDs come from the
 * WalkaroundData_ metadata and are kept in static fields. WalkaroundData_ creates instances
 * through the nested Factory.
 */
package com.belmebex.android.model;

import com.belmebex.android.dbModels.HotspotAwsMetaDataDb;
import com.belmebex.android.dbModels.LocalFileUrlDb;
import com.belmebex.android.dbModels.UuidToAwsIdDb;
import com.belmebex.android.dbModels.VehicleDb;
import com.belmebex.android.dbModels.VisualHotspotDb;
import com.belmebex.android.dbModels.VisualHotspotMetaDataDb;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

import java.util.Date;

/**
 * Cursor for WalkaroundData.
 */
public final class WalkaroundDataCursor extends Cursor<WalkaroundData> {
	private final static WalkaroundData_.WalkaroundDataIdGetter ID_GETTER = WalkaroundData_.__ID_GETTER;

	/**
	 * These are model property IDs, not array positions, and each collect call tags a value with
	 * one of them; dealerUUID, for example, resolves to 16 although it is the ninth property.
	 */
	private final static int __ID_actualInspectionID = WalkaroundData_.actualInspectionID.id;
	private final static int __ID_offlineInspectionID = WalkaroundData_.offlineInspectionID.id;
	private final static int __ID_customerUUID = WalkaroundData_.customerUUID.id;
	private final static int __ID_checkInDateTime = WalkaroundData_.checkInDateTime.id;
	private final static int __ID_checkInVideoUrl = WalkaroundData_.checkInVideoUrl.id;
	private final static int __ID_mileage = WalkaroundData_.mileage.id;
	private final static int __ID_hangTag = WalkaroundData_.hangTag.id;
	private final static int __ID_dealerUUID = WalkaroundData_.dealerUUID.id;
	private final static int __ID_checkInVideoDurationInSec = WalkaroundData_.checkInVideoDurationInSec.id;
	private final static int __ID_SnapshotWidth = WalkaroundData_.SnapshotWidth.id;
	private final static int __ID_SnapshotHeight = WalkaroundData_.SnapshotHeight.id;
	private final static int __ID_advisorFname = WalkaroundData_.advisorFname.id;
	private final static int __ID_advisorLname = WalkaroundData_.advisorLname.id;
	private final static int __ID_customerFname = WalkaroundData_.customerFname.id;
	private final static int __ID_customerLname = WalkaroundData_.customerLname.id;
	private final static int __ID_bucketName = WalkaroundData_.bucketName.id;
	private final static int __ID_isTechnicianInspection = WalkaroundData_.isTechnicianInspection.id;
	private final static int __ID_inspectLoaner = WalkaroundData_.inspectLoaner.id;
	private final static int __ID_syncDateTime = WalkaroundData_.syncDateTime.id;
	private final static int __ID_visualHotspotMetaDataDbId = WalkaroundData_.visualHotspotMetaDataDbId.id;
	private final static int __ID_vehicleDbId = WalkaroundData_.vehicleDbId.id;

	/**
	 * Binds the native cursor handle to this entity's metadata; in the code shown, only the
	 * Factory below calls it.
	 */
	public WalkaroundDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
		super(tx, cursor, WalkaroundData_.__INSTANCE, boxStore);
	}

	@Override
	public final long getId(WalkaroundData entity) {
		return ID_GETTER.getId(entity);
	}

	/**
	 * Puts an object into its box.
	 *
	 * @return The ID of this object within its box.
	 */
	@Override
	public final long put(WalkaroundData entity) {
		// Related objects that are new or changed must be stored before this row, because the row
		// records each target's ID through getTargetId further down. The target cursor is closed
		// in finally even if that put fails.
		ToOne<VisualHotspotMetaDataDb> visualHotspotMetaDataDb = entity.visualHotspotMetaDataDb;
		if (visualHotspotMetaDataDb != null && visualHotspotMetaDataDb.internalRequiresPutTarget()) {
			Cursor<VisualHotspotMetaDataDb> targetCursor = getRelationTargetCursor(VisualHotspotMetaDataDb.class);
			try {
				visualHotspotMetaDataDb.internalPutTarget(targetCursor);
			} finally {
				targetCursor.close();
			}
		}
		ToOne<VehicleDb> vehicleDb = entity.vehicleDb;
		if (vehicleDb != null && vehicleDb.internalRequiresPutTarget()) {
			Cursor<VehicleDb> targetCursor = getRelationTargetCursor(VehicleDb.class);
			try {
				vehicleDb.internalPutTarget(targetCursor);
			} finally {
				targetCursor.close();
			}
		}
		String actualInspectionID = entity.actualInspectionID;
		// A property ID of 0 marks a slot as empty, so a null field is skipped rather than
		// written; every nullable field below uses the same pattern.
		int __id = actualInspectionID != null ? __ID_actualInspectionID : 0;
		String offlineInspectionID = entity.offlineInspectionID;
		int __id2 = offlineInspectionID != null ? __ID_offlineInspectionID : 0;
		String customerUUID = entity.customerUUID;
		int __id3 = customerUUID != null ? __ID_customerUUID : 0;
		String checkInDateTime = entity.checkInDateTime;
		int __id4 = checkInDateTime != null ? __ID_checkInDateTime : 0;

		// First batch of four strings; PUT_FLAG_FIRST opens the put, and the ID argument stays 0
		// until the closing call.
		collect400000(cursor, 0, PUT_FLAG_FIRST, __id, actualInspectionID, __id2, offlineInspectionID, __id3,
				customerUUID, __id4, checkInDateTime);

		String checkInVideoUrl = entity.checkInVideoUrl;
		int __id5 = checkInVideoUrl != null ? __ID_checkInVideoUrl : 0;
		String mileage = entity.mileage;
		int __id6 = mileage != null ? __ID_mileage : 0;
		String hangTag = entity.hangTag;
		int __id7 = hangTag != null ? __ID_hangTag : 0;
		String dealerUUID = entity.dealerUUID;
		int __id8 = dealerUUID != null ? __ID_dealerUUID : 0;

		collect400000(cursor, 0, 0, __id5, checkInVideoUrl, __id6, mileage, __id7, hangTag, __id8, dealerUUID);

		String advisorFname = entity.advisorFname;
		int __id9 = advisorFname != null ? __ID_advisorFname : 0;
		String advisorLname = entity.advisorLname;
		int __id10 = advisorLname != null ? __ID_advisorLname : 0;
		String customerFname = entity.customerFname;
		int __id11 = customerFname != null ? __ID_customerFname : 0;
		String customerLname = entity.customerLname;
		int __id12 = customerLname != null ? __ID_customerLname : 0;

		collect400000(cursor, 0, 0, __id9, advisorFname, __id10, advisorLname, __id11, customerFname, __id12,
				customerLname);

		String bucketName = entity.bucketName;
		int __id13 = bucketName != null ? __ID_bucketName : 0;
		Long SnapshotWidth = entity.SnapshotWidth;
		int __id14 = SnapshotWidth != null ? __ID_SnapshotWidth : 0;
		Long SnapshotHeight = entity.SnapshotHeight;
		int __id15 = SnapshotHeight != null ? __ID_SnapshotHeight : 0;
		Double checkInVideoDurationInSec = entity.checkInVideoDurationInSec;
		int __id16 = checkInVideoDurationInSec != null ? __ID_checkInVideoDurationInSec : 0;

		// The slots here are three strings, a byte array, three longs, three ints, a float and a
		// double, filled in that order: bucketName, the unused string and byte-array slots, the
		// two snapshot sizes, the metadata relation's target ID, the two booleans as 1 or 0, and
		// the video duration. For example, inspectLoaner true is written as int 1 under its
		// property ID.
		collect313311(cursor, 0, 0, __id13, bucketName, 0, null, 0, null, 0, null, __id14,
				__id14 != 0 ? SnapshotWidth.longValue() : 0, __id15, __id15 != 0 ? SnapshotHeight.longValue() : 0,
				__ID_visualHotspotMetaDataDbId, entity.visualHotspotMetaDataDb.getTargetId(),
				__ID_isTechnicianInspection, entity.isTechnicianInspection ? 1 : 0, __ID_inspectLoaner,
				entity.inspectLoaner ? 1 : 0, 0, 0, 0, 0, __id16,
				__id16 != 0 ? checkInVideoDurationInSec.doubleValue() : 0);

		Date syncDateTime = entity.syncDateTime;
		int __id17 = syncDateTime != null ? __ID_syncDateTime : 0;
		// The closing call carries entity.id with PUT_FLAG_COMPLETE and returns the stored ID, and
		// an id of 0 makes ObjectBox assign a new one. syncDateTime is written as epoch
		// milliseconds, and a null date leaves its slot empty rather than writing 0.
		long id = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0, null,
				__ID_vehicleDbId, entity.vehicleDb.getTargetId(), __id17, __id17 != 0 ? syncDateTime.getTime() : 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		// The ID is written back before the to-many lists are applied, because their children must
		// reference this row's ID.
		entity.id = id;

		// Gives the entity the store, so its relation lists can load and save through it; this
		// must happen before checkApplyToManyToDb runs.
		attachEntity(entity);
		// Each list's pending changes are written only after the row exists; as WalkaroundData_
		// shows, the children link back through their own walkaroundDataId property.
		checkApplyToManyToDb(entity.attachmentMap, VisualHotspotDb.class);
		checkApplyToManyToDb(entity.awsMetaData, HotspotAwsMetaDataDb.class);
		checkApplyToManyToDb(entity.localFileURl, LocalFileUrlDb.class);
		checkApplyToManyToDb(entity.uuidToAwsID, UuidToAwsIdDb.class);
		return id;
	}

	private void attachEntity(WalkaroundData entity) {
		entity.__boxStore = boxStoreForEntities;
	}

	@Internal
	static final class Factory implements CursorFactory<WalkaroundData> {
		@Override
		public Cursor<WalkaroundData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
			return new WalkaroundDataCursor(tx, cursor, boxStore);
		}
	}
}
