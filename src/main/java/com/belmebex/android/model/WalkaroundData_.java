/*
 * Describes the WalkaroundData entity to ObjectBox. Each Property pairs a position in
 * __ALL_PROPERTIES with a model property ID, a type and a name. The RelationInfo fields describe
 * two to-one links, each kept in an ID column, and four to-many lists that the child entities hold
 * through a walkaroundDataId back-reference. WalkaroundDataCursor reads its property IDs from
 * here, and the EntityInfo methods at the end hand the same static objects to the store. Static
 * initialization order matters, because the relation fields use __INSTANCE.
 */
package com.belmebex.android.model;

import com.belmebex.android.dbModels.HotspotAwsMetaDataDb;
import com.belmebex.android.dbModels.HotspotAwsMetaDataDb_;
import com.belmebex.android.dbModels.LocalFileUrlDb;
import com.belmebex.android.dbModels.LocalFileUrlDb_;
import com.belmebex.android.dbModels.UuidToAwsIdDb;
import com.belmebex.android.dbModels.UuidToAwsIdDb_;
import com.belmebex.android.dbModels.VehicleDb;
import com.belmebex.android.dbModels.VehicleDb_;
import com.belmebex.android.dbModels.VisualHotspotDb;
import com.belmebex.android.dbModels.VisualHotspotDb_;
import com.belmebex.android.dbModels.VisualHotspotMetaDataDb;
import com.belmebex.android.dbModels.VisualHotspotMetaDataDb_;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.Date;
import java.util.List;

/**
 * Properties for entity "WalkaroundData". Can be used for QueryBuilder and for referencing DB names.
 */
public final class WalkaroundData_ implements EntityInfo<WalkaroundData> {

	public final static Class<WalkaroundData> __ENTITY_CLASS = WalkaroundData.class;

	public final static String __DB_NAME = "WalkaroundData";

	public final static int __ENTITY_ID = 1;

	public final static String __ENTITY_NAME = "WalkaroundData";

	/**
	 * This factory is what makes WalkaroundDataCursor instances; the store obtains it through
	 * getCursorFactory.
	 */
	public final static CursorFactory<WalkaroundData> __CURSOR_FACTORY = new WalkaroundDataCursor.Factory();
	@Internal
	final static WalkaroundDataIdGetter __ID_GETTER = new WalkaroundDataIdGetter();

	/**
	 * The first argument is the position in __ALL_PROPERTIES and the second is the model property
	 * ID. Only id passes true to mark itself as the ID property, and __ID_PROPERTY points to it.
	 */
	public final static Property id = new Property(0, 1, long.class, "id", true, "id");

	public final static Property actualInspectionID = new Property(1, 2, String.class, "actualInspectionID");

	public final static Property offlineInspectionID = new Property(2, 3, String.class, "offlineInspectionID");

	public final static Property customerUUID = new Property(3, 4, String.class, "customerUUID");

	public final static Property checkInDateTime = new Property(4, 5, String.class, "checkInDateTime");

	public final static Property checkInVideoUrl = new Property(5, 6, String.class, "checkInVideoUrl");

	public final static Property mileage = new Property(6, 7, String.class, "mileage");

	public final static Property hangTag = new Property(7, 8, String.class, "hangTag");

	/**
	 * Position and ID differ here: dealerUUID sits at position 8 in the array but has property ID
	 * 16. The cursor writes values by ID, so the ID, not the position, names the stored value.
	 */
	public final static Property dealerUUID = new Property(8, 16, String.class, "dealerUUID");

	public final static Property checkInVideoDurationInSec = new Property(9, 9, Double.class, "checkInVideoDurationInSec");

	public final static Property SnapshotWidth = new Property(10, 10, Long.class, "SnapshotWidth");

	public final static Property SnapshotHeight = new Property(11, 11, Long.class, "SnapshotHeight");

	public final static Property advisorFname = new Property(12, 17, String.class, "advisorFname");

	public final static Property advisorLname = new Property(13, 18, String.class, "advisorLname");

	public final static Property customerFname = new Property(14, 19, String.class, "customerFname");

	public final static Property customerLname = new Property(15, 20, String.class, "customerLname");

	public final static Property bucketName = new Property(16, 21, String.class, "bucketName");

	/**
	 * Declared as boolean, but the cursor writes it as int 1 or 0.
	 */
	public final static Property isTechnicianInspection = new Property(17, 22, boolean.class, "isTechnicianInspection");

	public final static Property inspectLoaner = new Property(18, 12, boolean.class, "inspectLoaner");

	/**
	 * The cursor stores this Date as epoch milliseconds taken from getTime.
	 */
	public final static Property syncDateTime = new Property(19, 13, Date.class, "syncDateTime");

	/**
	 * Holds the ID of the VisualHotspotMetaDataDb target for the to-one relation below; the cursor
	 * fills it from getTargetId.
	 */
	public final static Property visualHotspotMetaDataDbId = new Property(20, 14, long.class, "visualHotspotMetaDataDbId");

	public final static Property vehicleDbId = new Property(21, 15, long.class, "vehicleDbId");

	/**
	 * Order must match the first Property argument, so element i has ordinal i, from id at 0 to
	 * vehicleDbId at 21, which makes 22 entries.
	 */
	@SuppressWarnings("unchecked")
	public final static Property[] __ALL_PROPERTIES = new Property[]{
		id,
		actualInspectionID,
		offlineInspectionID,
		customerUUID,
		checkInDateTime,
		checkInVideoUrl,
		mileage,
		hangTag,
		dealerUUID,
		checkInVideoDurationInSec,
		SnapshotWidth,
		SnapshotHeight,
		advisorFname,
		advisorLname,
		customerFname,
		customerLname,
		bucketName,
		isTechnicianInspection,
		inspectLoaner,
		syncDateTime,
		visualHotspotMetaDataDbId,
		vehicleDbId
	};

	public final static Property __ID_PROPERTY = id;

	/**
	 * Must be declared before the RelationInfo fields, because they read __INSTANCE during static
	 * initialization and would get null if it came after them.
	 */
	public final static WalkaroundData_ __INSTANCE = new WalkaroundData_();

	/**
	 * To-one relation: the column visualHotspotMetaDataDbId stores the target's ID, and the getter
	 * hands the entity's ToOne to the relation code.
	 */
	public final static RelationInfo<VisualHotspotMetaDataDb> visualHotspotMetaDataDb =
			new RelationInfo<>(__INSTANCE, VisualHotspotMetaDataDb_.__INSTANCE,
			visualHotspotMetaDataDbId, new ToOneGetter<WalkaroundData>() {
		@Override
		public ToOne<VisualHotspotMetaDataDb> getToOne(WalkaroundData entity) {
			return entity.visualHotspotMetaDataDb;
		}
	});

	public final static RelationInfo<VehicleDb> vehicleDb =
			new RelationInfo<>(__INSTANCE, VehicleDb_.__INSTANCE,
			vehicleDbId, new ToOneGetter<WalkaroundData>() {
		@Override
		public ToOne<VehicleDb> getToOne(WalkaroundData entity) {
			return entity.vehicleDb;
		}
	});

	/**
	 * To-many relation with no column on this side: each VisualHotspotDb stores this row's ID in
	 * its walkaroundDataId, and its walkaroundData ToOne is the reverse link. The three lists
	 * below follow the same shape with their own child types.
	 */
	public final static RelationInfo<VisualHotspotDb> attachmentMap =
			new RelationInfo<>(__INSTANCE, VisualHotspotDb_.__INSTANCE, new ToManyGetter<WalkaroundData>() {
		@Override
		public List<VisualHotspotDb> getToMany(WalkaroundData entity) {
			return entity.attachmentMap;
		}
	}, VisualHotspotDb_.walkaroundDataId, new ToOneGetter<VisualHotspotDb>() {
		@Override
		public ToOne<WalkaroundData> getToOne(VisualHotspotDb entity) {
			return entity.walkaroundData;
		}
	});

	public final static RelationInfo<HotspotAwsMetaDataDb> awsMetaData =
			new RelationInfo<>(__INSTANCE, HotspotAwsMetaDataDb_.__INSTANCE, new ToManyGetter<WalkaroundData>() {
		@Override
		public List<HotspotAwsMetaDataDb> getToMany(WalkaroundData entity) {
			return entity.awsMetaData;
		}
	}, HotspotAwsMetaDataDb_.walkaroundDataId, new ToOneGetter<HotspotAwsMetaDataDb>() {
		@Override
		public ToOne<WalkaroundData> getToOne(HotspotAwsMetaDataDb entity) {
			return entity.walkaroundData;
		}
	});

	public final static RelationInfo<LocalFileUrlDb> localFileURl =
			new RelationInfo<>(__INSTANCE, LocalFileUrlDb_.__INSTANCE, new ToManyGetter<WalkaroundData>() {
		@Override
		public List<LocalFileUrlDb> getToMany(WalkaroundData entity) {
			return entity.localFileURl;
		}
	}, LocalFileUrlDb_.walkaroundDataId, new ToOneGetter<LocalFileUrlDb>() {
		@Override
		public ToOne<WalkaroundData> getToOne(LocalFileUrlDb entity) {
			return entity.walkaroundData;
		}
	});

	public final static RelationInfo<UuidToAwsIdDb> uuidToAwsID =
			new RelationInfo<>(__INSTANCE, UuidToAwsIdDb_.__INSTANCE, new ToManyGetter<WalkaroundData>() {
		@Override
		public List<UuidToAwsIdDb> getToMany(WalkaroundData entity) {
			return entity.uuidToAwsID;
		}
	}, UuidToAwsIdDb_.walkaroundDataId, new ToOneGetter<UuidToAwsIdDb>() {
		@Override
		public ToOne<WalkaroundData> getToOne(UuidToAwsIdDb entity) {
			return entity.walkaroundData;
		}
	});

	@Internal
	static final class WalkaroundDataIdGetter implements IdGetter<WalkaroundData> {
		@Override
		public long getId(WalkaroundData object) {
			return object.id;
		}
	}

	/**
	 * These overrides only return the static fields above, so every call yields the same shared
	 * objects.
	 */
	@Override
	public Property[] getAllProperties() {
		return __ALL_PROPERTIES;
	}

	@Override
	public Property getIdProperty() {
		return __ID_PROPERTY;
	}

	@Override
	public IdGetter<WalkaroundData> getIdGetter() {
		return __ID_GETTER;
	}

	@Override
	public CursorFactory<WalkaroundData> getCursorFactory() {
		return __CURSOR_FACTORY;
	}

	@Override
	public String getDbName() {
		return __DB_NAME;
	}

	@Override
	public Class<WalkaroundData> getEntityClass() {
		return __ENTITY_CLASS;
	}

	@Override
	public int getEntityId() {
		return __ENTITY_ID;
	}

	@Override
	public String getEntityName() {
		return __ENTITY_NAME;
	}
}
