/*
 * Defines the schema of the app's ObjectBox store and returns a BoxStoreBuilder already loaded
 * with it. getModel encodes 56 entities, with their id/uid pairs, properties and to-one links,
 * into the byte array ObjectBox reads. builder passes those bytes to the BoxStoreBuilder
 * constructor, then registers the EntityInfo singleton of each entity in the same order as the
 * definitions. The entities form linked groups: walkaround inspections with their hotspots,
 * customers with pickup/drop-off events in plain and V3-named forms, and dealers, associates and
 * sessions. No state is kept between calls; each call to builder rebuilds the model bytes from
 * scratch.
 */
package com.belmebex.android.dbModels;

import com.belmebex.android.dbModels.multiDealerModels.AddressLiteMobileDb_;
import com.belmebex.android.dbModels.multiDealerModels.AuthorityDTODb_;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateAuthorityLiteMobileDb_;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb_;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateMinimalDTODb_;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociatePreferenceLiteMobileDb_;
import com.belmebex.android.dbModels.multiDealerModels.DealerDepartmentLiteMobileDb_;
import com.belmebex.android.dbModels.multiDealerModels.DealerLiteMobileDb_;
import com.belmebex.android.dbModels.multiDealerModels.DealerMinimalDTODb_;
import com.belmebex.android.dbModels.multiDealerModels.DealerSetupOptionLiteMobileDb_;
import com.belmebex.android.dbModels.multiDealerModels.DepartmentMinimalDTODb_;
import com.belmebex.android.dbModels.multiDealerModels.ErrorDTODb_;
import com.belmebex.android.dbModels.multiDealerModels.FeatureDTODb_;
import com.belmebex.android.dbModels.multiDealerModels.FeatureLiteMobileDb_;
import com.belmebex.android.dbModels.multiDealerModels.MobileSessionDb_;
import com.belmebex.android.dbModels.multiDealerModels.MultiUserDb_;
import com.belmebex.android.dbModels.multiDealerModels.OptionalFieldsPdoV3Db_;
import com.belmebex.android.dbModels.multiDealerModels.PdoOfflineActionHolderV3Db_;
import com.belmebex.android.dbModels.multiDealerModels.PdoSharedDataV3Db_;
import com.belmebex.android.dbModels.multiDealerModels.PdoSignatureV3Db_;
import com.belmebex.android.dbModels.multiDealerModels.PickupDeliveryOfflineActionV3Db_;
import com.belmebex.android.dbModels.multiDealerModels.PickupDeliveryTripEventDb_;
import com.belmebex.android.dbModels.multiDealerModels.PreferenceDTODb_;
import com.belmebex.android.dbModels.multiDealerModels.RoleLiteMobileDb_;
import com.belmebex.android.dbModels.multiDealerModels.SessionExtendedDTODb_;
import com.belmebex.android.dbModels.multiDealerModels.SessionExtendedDTOResponseDb_;
import com.belmebex.android.dbModels.multiDealerModels.SubTripLightV3Db_;
import com.belmebex.android.dbModels.multiDealerModels.UserExtendedWithDealerAssociateMinimalDTODb_;
import com.belmebex.android.dbModels.multiDealerModels.VehiclePdoEventV3Db_;
import com.belmebex.android.dbModels.multiDealerModels.WarningDTODb_;
import com.belmebex.android.model.WalkaroundData_;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PdoOfflineActionHolderV3_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Has only static members. getModel is private, so outside code can get the schema bytes only
 * through builder, which pairs them with the entity registrations.
 */
public class MyObjectBox {

    /**
     * Returns a new BoxStoreBuilder on every call, so separate calls share nothing except the
     * static __INSTANCE objects they register. The caller still has to configure the returned
     * builder and build it before any Box can be opened.
     */
    public static BoxStoreBuilder builder() {
        // getModel must run first because the constructor takes the finished model bytes; the
        // entity calls that follow add the Java-side bindings for entities those bytes already
        // describe.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // There are 56 registrations, one for each entity defined in getModel and in the same
        // order. This first one comes from a pickupDelivery package, and the next from the model
        // package. Its entity (id 26) is distinct from PdoOfflineActionHolderV3Db_ registered
        // further down, although the two have properties of the same shape.
        builder.entity(PdoOfflineActionHolderV3_.__INSTANCE);
        builder.entity(WalkaroundData_.__INSTANCE);
        // Unqualified names such as SubTripLightDb_ come from this package. The multi-dealer
        // entities are imported from the multiDealerModels subpackage.
        builder.entity(SubTripLightDb_.__INSTANCE);
        builder.entity(VehicleDb_.__INSTANCE);
        builder.entity(PickupDeliveryOfflineActionDb_.__INSTANCE);
        builder.entity(VisualHotspotDb_.__INSTANCE);
        builder.entity(LocalFileUrlDb_.__INSTANCE);
        builder.entity(VehiclePdoDb_.__INSTANCE);
        builder.entity(CustomerDb_.__INSTANCE);
        // From here the registrations switch to the multiDealerModels entities, which take entity
        // ids 27 to 56 in getModel. The order still follows the definition blocks rather than the
        // ids: MultiUserDb_ (id 56) comes before DealerAssociateMinimalDTODb_ (id 51).
        builder.entity(DealerSetupOptionLiteMobileDb_.__INSTANCE);
        builder.entity(PickupDeliveryOfflineActionV3Db_.__INSTANCE);
        builder.entity(DepartmentMinimalDTODb_.__INSTANCE);
        builder.entity(MobileSessionDb_.__INSTANCE);
        builder.entity(OptionalFieldsPdoV3Db_.__INSTANCE);
        builder.entity(SubTripLightV3Db_.__INSTANCE);
        builder.entity(DealerAssociatePreferenceLiteMobileDb_.__INSTANCE);
        builder.entity(UserExtendedWithDealerAssociateMinimalDTODb_.__INSTANCE);
        builder.entity(FeatureLiteMobileDb_.__INSTANCE);
        builder.entity(DealerLiteMobileDb_.__INSTANCE);
        builder.entity(DealerAssociateAuthorityLiteMobileDb_.__INSTANCE);
        builder.entity(SessionExtendedDTODb_.__INSTANCE);
        builder.entity(DealerMinimalDTODb_.__INSTANCE);
        builder.entity(RoleLiteMobileDb_.__INSTANCE);
        builder.entity(ErrorDTODb_.__INSTANCE);
        builder.entity(VehiclePdoEventV3Db_.__INSTANCE);
        builder.entity(PickupDeliveryTripEventDb_.__INSTANCE);
        builder.entity(AuthorityDTODb_.__INSTANCE);
        builder.entity(WarningDTODb_.__INSTANCE);
        builder.entity(DealerDepartmentLiteMobileDb_.__INSTANCE);
        builder.entity(SessionExtendedDTOResponseDb_.__INSTANCE);
        builder.entity(DealerAssociateLiteMobileDb_.__INSTANCE);
        builder.entity(AddressLiteMobileDb_.__INSTANCE);
        builder.entity(PdoSharedDataV3Db_.__INSTANCE);
        builder.entity(MultiUserDb_.__INSTANCE);
        builder.entity(DealerAssociateMinimalDTODb_.__INSTANCE);
        builder.entity(PreferenceDTODb_.__INSTANCE);
        // Binds entity 53, which is the target of PickupDeliveryOfflineActionV3Db's to-one link.
        // It is not the entity-26 holder registered first, so the two __INSTANCE objects must not
        // be swapped.
        builder.entity(PdoOfflineActionHolderV3Db_.__INSTANCE);
        builder.entity(FeatureDTODb_.__INSTANCE);
        builder.entity(PdoSignatureV3Db_.__INSTANCE);
        // The registrations return to this package's entities here. From this point the entity ids
        // run from 9 to 25, matching the order of the last blocks in getModel.
        builder.entity(EmailPdoDb_.__INSTANCE);
        builder.entity(PdoSharedDataDb_.__INSTANCE);
        builder.entity(OptionalFieldsPdoDb_.__INSTANCE);
        builder.entity(BestTimeToContactDb_.__INSTANCE);
        builder.entity(PdoSignatureDb_.__INSTANCE);
        builder.entity(ThreadViewDataDb_.__INSTANCE);
        builder.entity(PdoSyncDb_.__INSTANCE);
        builder.entity(PickupDeliveryVehicleOfflineDataDb_.__INSTANCE);
        builder.entity(MatchingCustomerDb_.__INSTANCE);
        builder.entity(HotspotAwsMetaDataDb_.__INSTANCE);
        builder.entity(UuidToAwsIdDb_.__INSTANCE);
        builder.entity(PhonePdoDb_.__INSTANCE);
        builder.entity(PickUpDropOffEventDb_.__INSTANCE);
        builder.entity(MessageViewDataDb_.__INSTANCE);
        // PdoOfflineActionHolder_ (entity 23) is the link target of PickupDeliveryOfflineActionDb,
        // just as the V3-named holder is for the V3-named actions.
        builder.entity(PdoOfflineActionHolder_.__INSTANCE);
        builder.entity(VehiclePdoEventDb_.__INSTANCE);
        builder.entity(VisualHotspotMetaDataDb_.__INSTANCE);
        // All 56 bindings are attached at this point. Anything else, such as a directory or other
        // store options, is left to the caller.
        return builder;
    }

    /**
     * Builds the schema through one ModelBuilder and returns its serialized form. Each block opens
     * an entity and sets its id/uid and the id/uid of its highest property. It then adds
     * properties, each with a name, a type code and its own id/uid, and closes with entityDone.
     * entityBuilder is reused for every block, so each block has to be closed before the next
     * modelBuilder.entity call.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Must repeat the highest entity id together with that entity's uid. Id 56 and this uid
        // belong to MultiUserDb, which is declared between entities 50 and 51. A new entity would
        // therefore take id 57, and this line would move to its pair.
        modelBuilder.lastEntityId(56, 8871801670169709594L);
        // Must repeat the highest index id in use and its uid. Index 48 is the one on
        // MessageViewDataDb's pdoSharedDataV3DbId link, which is the last of the 48 index ids
        // given to link properties. The next link or indexed property would take 49.
        modelBuilder.lastIndexId(48, 8858970859197820583L);
        // No relation ids are in use because every link in this model is a to-one property
        // declared on its source entity, each with its own index id, rather than a standalone
        // relation.
        modelBuilder.lastRelationId(0, 0L);

        // PdoOfflineActionHolderV3
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PdoOfflineActionHolderV3");
        // Entity 26 is defined first even though its id is not the lowest; the block order here is
        // the order of the builder registrations, not id order. Its lastPropertyId pair (4)
        // repeats the id and uid of dealerUUID, the highest-numbered property. Every block has to
        // keep that match when a property is added.
        entityBuilder.id(26, 5277124076834094618L).lastPropertyId(4, 7709722491215307562L);
        // Every entity in this model gets the same entity flag value of 1.
        entityBuilder.flags(1);
        // In every entity the id property uses type code 6 with flags 5, and every id property has
        // property id 1.
        entityBuilder.property("id", 6).id(1, 2100688655628166620L).flags(5);
        // ObjectBox ties stored columns to these id/uid pairs rather than to the names, so
        // changing a uid here would disconnect existing data from this property.
        entityBuilder.property("eventUUID", 9).id(2, 8506706758348777609L);
        // Timestamps that use type code 10 appear only in the holder, shared-data, signature and
        // offline-data entities. Other time-like fields in this file, such as checkInDateTime, use
        // code 9 like the name fields.
        entityBuilder.property("syncTimeStamp", 10).id(3, 5480224439825664019L);
        entityBuilder.property("dealerUUID", 9).id(4, 7709722491215307562L);
        entityBuilder.entityDone();

        // WalkaroundData
        entityBuilder = modelBuilder.entity("WalkaroundData");
        // WalkaroundData is entity 1, and its highest property is 22. Its declaration order is not
        // id order: dealerUUID (16) sits between hangTag (8) and checkInVideoDurationInSec (9),
        // and ids 17 to 22 come before inspectLoaner (12). Since matching is by id/uid, the lines
        // can be reordered, but their pairs must stay fixed.
        entityBuilder.id(1, 7114865964125069303L).lastPropertyId(22, 7082713327141258077L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3559445603911125908L).flags(5);
        entityBuilder.property("actualInspectionID", 9).id(2, 1356626468906548738L);
        entityBuilder.property("offlineInspectionID", 9).id(3, 8652370399454198800L);
        entityBuilder.property("customerUUID", 9).id(4, 5402406028260939456L);
        entityBuilder.property("checkInDateTime", 9).id(5, 6233524172232594590L);
        entityBuilder.property("checkInVideoUrl", 9).id(6, 1707824019060702424L);
        entityBuilder.property("mileage", 9).id(7, 256598638280236994L);
        entityBuilder.property("hangTag", 9).id(8, 5253923727404750555L);
        // Property 16 placed among the low ids. A new property here would take 23, not 17, because
        // lastPropertyId is already 22.
        entityBuilder.property("dealerUUID", 9).id(16, 1544466224055061188L);
        // checkInVideoDurationInSec and the snapshot sizes carry flags 2, while the boolean-typed
        // fields below carry flags 4. Each property keeps the flag value it has here.
        entityBuilder.property("checkInVideoDurationInSec", 8).id(9, 5898143075633508993L).flags(2);
        entityBuilder.property("SnapshotWidth", 6).id(10, 7415767794240876512L).flags(2);
        entityBuilder.property("SnapshotHeight", 6).id(11, 6304763352858961190L).flags(2);
        entityBuilder.property("advisorFname", 9).id(17, 6120661993717296818L);
        entityBuilder.property("advisorLname", 9).id(18, 8121800939636227876L);
        entityBuilder.property("customerFname", 9).id(19, 4939633566260186122L);
        entityBuilder.property("customerLname", 9).id(20, 9187824865215691950L);
        entityBuilder.property("bucketName", 9).id(21, 7871321592339704325L);
        // Highest property id of this entity, which is why this pair also appears in
        // lastPropertyId above.
        entityBuilder.property("isTechnicianInspection", 1).id(22, 7082713327141258077L).flags(4);
        entityBuilder.property("inspectLoaner", 1).id(12, 4776378026519305595L).flags(4);
        entityBuilder.property("syncDateTime", 10).id(13, 7733599429562230394L);
        // A link property passes four things: its stored name, the target entity name, the name of
        // its ToOne field, and type code 11. All link properties in this model use flags 1548 and
        // get an index id. This one targets VisualHotspotMetaDataDb, which is defined last in
        // getModel, so a target can be named before its block.
        entityBuilder.property("visualHotspotMetaDataDbId", "VisualHotspotMetaDataDb", "visualHotspotMetaDataDb", 11).id(14, 3846188698760821535L).flags(1548).indexId(1, 8494637054035470901L);
        // Links to VehicleDb through index id 2. VehicleDb (entity 3) has no links of its own, so
        // the walkaround reaches the vehicle and not the other way round.
        entityBuilder.property("vehicleDbId", "VehicleDb", "vehicleDb", 11).id(15, 5348245215137459203L).flags(1548).indexId(2, 1136332642600760598L);
        entityBuilder.entityDone();

        // SubTripLightDb
        entityBuilder = modelBuilder.entity("SubTripLightDb");
        // Entity 2, with nine properties. Its only link points to PickUpDropOffEventDb (entity
        // 21), one of three entities (with PdoSharedDataDb and OptionalFieldsPdoDb) that hang off
        // that event.
        entityBuilder.id(2, 1126829483226374289L).lastPropertyId(9, 8067776605512916744L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 9188807288564921347L).flags(5);
        entityBuilder.property("driverUUID", 9).id(2, 967375696114925086L);
        entityBuilder.property("driverFirstName", 9).id(3, 854613913574709081L);
        entityBuilder.property("driverLastName", 9).id(4, 7265566484088551943L);
        entityBuilder.property("subTripStatus", 9).id(5, 7611483232999510584L);
        entityBuilder.property("transportType", 9).id(6, 7589500490323427920L);
        entityBuilder.property("subRideType", 9).id(7, 7151428900192763396L);
        entityBuilder.property("subTripUUID", 9).id(8, 8138384905011677526L);
        // Takes index id 3, so index ids 1 to 3 are used by the first three link properties in
        // declaration order.
        entityBuilder.property("pickUpDropOffEventDbId", "PickUpDropOffEventDb", "pickUpDropOffEventDb", 11).id(9, 8067776605512916744L).flags(1548).indexId(3, 6756317359517269982L);
        entityBuilder.entityDone();

        // VehicleDb
        entityBuilder = modelBuilder.entity("VehicleDb");
        // Vehicle details with no outgoing links. vehicleYear and estimatedMileage use the same
        // type code 9 as vin and the other text-like fields, not a numeric code.
        entityBuilder.id(3, 3425879533116837846L).lastPropertyId(6, 337630550130545410L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4327931998314082833L).flags(5);
        entityBuilder.property("estimatedMileage", 9).id(2, 8641053971544563361L);
        entityBuilder.property("vehicleMake", 9).id(3, 5958325180921148554L);
        entityBuilder.property("vehicleModel", 9).id(4, 8020265003262645842L);
        entityBuilder.property("vehicleYear", 9).id(5, 962383713300577243L);
        entityBuilder.property("vin", 9).id(6, 337630550130545410L);
        entityBuilder.entityDone();

        // PickupDeliveryOfflineActionDb
        entityBuilder = modelBuilder.entity("PickupDeliveryOfflineActionDb");
        // Offline driver actions with position readings (type code 8, flags 2). The link to
        // PdoOfflineActionHolder (entity 23) is the last property, 11. The V3-named counterpart
        // (entity 28) has the same fields but numbers actionTimeStamp 10 instead of 2, so the two
        // entities' property ids do not line up.
        entityBuilder.id(4, 7466742234777339705L).lastPropertyId(11, 6725649875899921899L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2156563617479250166L).flags(5);
        entityBuilder.property("actionTimeStamp", 9).id(2, 7626322535206001328L);
        entityBuilder.property("locationLat", 8).id(3, 6971315522094584009L).flags(2);
        entityBuilder.property("locationLon", 8).id(4, 8376248549368538561L).flags(2);
        entityBuilder.property("altitude", 8).id(5, 8425071498807656262L).flags(2);
        entityBuilder.property("speed", 8).id(6, 3280798255149798249L).flags(2);
        entityBuilder.property("orientation", 8).id(7, 7975203899493885491L).flags(2);
        entityBuilder.property("subTripUUID", 9).id(8, 2795385445455389053L);
        entityBuilder.property("driverUUID", 9).id(9, 4314105957393264001L);
        entityBuilder.property("action", 9).id(10, 8226669014146910900L);
        // Targets the PdoOfflineActionHolder entity, not either V3-named holder, and uses index id
        // 4.
        entityBuilder.property("pdoOfflineActionHolderId", "PdoOfflineActionHolder", "pdoOfflineActionHolder", 11).id(11, 6725649875899921899L).flags(1548).indexId(4, 3219654315085634761L);
        entityBuilder.entityDone();

        // VisualHotspotDb
        entityBuilder = modelBuilder.entity("VisualHotspotDb");
        // One of four entities that point at WalkaroundData, together with LocalFileUrlDb,
        // HotspotAwsMetaDataDb and UuidToAwsIdDb, through index ids 5, 6, 15 and 16. Hotspot rows
        // are therefore found from the hotspot side, by the walkaround's id.
        entityBuilder.id(5, 1766797420653294313L).lastPropertyId(11, 7463975591494424552L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1190837615896066179L).flags(5);
        entityBuilder.property("hotspotUUID", 9).id(2, 1956824349966924784L);
        entityBuilder.property("type", 9).id(3, 1015492687043427346L);
        entityBuilder.property("dateTime", 9).id(4, 6648708106495873813L);
        entityBuilder.property("comment", 9).id(5, 3892234871140521808L);
        entityBuilder.property("fileUrl", 9).id(6, 1953606119657003749L);
        // positionInSec, sizeInMB and both coordinates share type code 8 with flags 2, the same
        // pairing used for the location fields of the offline actions.
        entityBuilder.property("positionInSec", 8).id(7, 8527113873077900666L).flags(2);
        entityBuilder.property("sizeInMB", 8).id(8, 7395765856671952543L).flags(2);
        entityBuilder.property("xCoordinate", 8).id(9, 5978303086065106400L).flags(2);
        entityBuilder.property("yCoordinate", 8).id(10, 4005872345341149873L).flags(2);
        entityBuilder.property("walkaroundDataId", "WalkaroundData", "walkaroundData", 11).id(11, 7463975591494424552L).flags(1548).indexId(5, 3224236681072652857L);
        entityBuilder.entityDone();

        // LocalFileUrlDb
        entityBuilder = modelBuilder.entity("LocalFileUrlDb");
        // Pairs a hotspotUUID with a localFileUrl. Like VisualHotspotDb, it belongs to a
        // WalkaroundData row through its only link (index 6).
        entityBuilder.id(6, 2540435338110270536L).lastPropertyId(4, 2264086593387773931L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1112006920687297194L).flags(5);
        entityBuilder.property("hotspotUUID", 9).id(2, 5389786090048459549L);
        entityBuilder.property("localFileUrl", 9).id(3, 6450907406064913703L);
        entityBuilder.property("walkaroundDataId", "WalkaroundData", "walkaroundData", 11).id(4, 2264086593387773931L).flags(1548).indexId(6, 3267961232608564990L);
        entityBuilder.entityDone();

        // VehiclePdoDb
        entityBuilder = modelBuilder.entity("VehiclePdoDb");
        // Vehicle fields, with a link to MatchingCustomerDb, which in turn links to CustomerDb. A
        // vehicle therefore reaches its customer in two hops: VehiclePdoDb to MatchingCustomerDb
        // to CustomerDb.
        entityBuilder.id(7, 6539875053974384342L).lastPropertyId(7, 9204315225466981375L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 8246167286640423549L).flags(5);
        entityBuilder.property("vehicleMake", 9).id(2, 6403212029251118601L);
        entityBuilder.property("vehicleModel", 9).id(3, 1006314223224679386L);
        entityBuilder.property("vehicleYear", 9).id(4, 5037313612044985246L);
        entityBuilder.property("vin", 9).id(5, 6458587655537957393L);
        entityBuilder.property("estimatedMileage", 9).id(6, 4316420764239637027L);
        entityBuilder.property("matchingCustomerDbId", "MatchingCustomerDb", "matchingCustomerDb", 11).id(7, 9204315225466981375L).flags(1548).indexId(7, 7194677166147418579L);
        entityBuilder.entityDone();

        // CustomerDb
        entityBuilder = modelBuilder.entity("CustomerDb");
        // Links outward only to BestTimeToContactDb (index 8). EmailPdoDb and PhonePdoDb point
        // back at CustomerDb, so a customer's emails and phones are found by querying those
        // entities on their customerDbId.
        entityBuilder.id(8, 4345558423472586201L).lastPropertyId(8, 7150294883450876689L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3670697837207684809L).flags(5);
        entityBuilder.property("customerId", 9).id(2, 2782913723235351961L);
        entityBuilder.property("customerKey", 9).id(3, 8033014889215677561L);
        entityBuilder.property("firstName", 9).id(4, 1169104473674220685L);
        entityBuilder.property("lastName", 9).id(5, 764652051505192434L);
        entityBuilder.property("preferredCommunication", 9).id(6, 2868750960714844269L);
        entityBuilder.property("imageUrl", 9).id(7, 4351828891778964162L);
        entityBuilder.property("bestTimeToContactDbId", "BestTimeToContactDb", "bestTimeToContactDb", 11).id(8, 7150294883450876689L).flags(1548).indexId(8, 8772847243977250422L);
        entityBuilder.entityDone();

        // DealerSetupOptionLiteMobileDb
        entityBuilder = modelBuilder.entity("DealerSetupOptionLiteMobileDb");
        // First of the multiDealerModels entities (id 27). Its link index id is 20 because ids 1
        // to 19 went to the links of entities 1 to 25. It stores option key/value/module rows
        // under a DealerLiteMobileDb.
        entityBuilder.id(27, 7782783001760823221L).lastPropertyId(5, 5932454479893723362L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3485067298430195791L).flags(5);
        entityBuilder.property("optionKey", 9).id(2, 2255923042004070292L);
        entityBuilder.property("optionValue", 9).id(3, 1924075842126152245L);
        entityBuilder.property("inModule", 9).id(4, 4048983176391086535L);
        entityBuilder.property("dealerLiteMobileDbId", "DealerLiteMobileDb", "dealerLiteMobileDb", 11).id(5, 5932454479893723362L).flags(1548).indexId(20, 7294188356046540147L);
        entityBuilder.entityDone();

        // PickupDeliveryOfflineActionV3Db
        entityBuilder = modelBuilder.entity("PickupDeliveryOfflineActionV3Db");
        // Same fields as PickupDeliveryOfflineActionDb, numbered differently (actionTimeStamp is
        // 10 here). Its link's ToOne field name ends in ToOne, unlike the other link names in the
        // model.
        entityBuilder.id(28, 6166763883474079867L).lastPropertyId(11, 4066263660207892604L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7770959299378361257L).flags(5);
        entityBuilder.property("locationLat", 8).id(2, 7183162997555303752L).flags(2);
        entityBuilder.property("locationLon", 8).id(3, 5829780405887842601L).flags(2);
        entityBuilder.property("altitude", 8).id(4, 1207222562100734532L).flags(2);
        entityBuilder.property("speed", 8).id(5, 8584900180332387566L).flags(2);
        entityBuilder.property("orientation", 8).id(6, 6985421379060743889L).flags(2);
        entityBuilder.property("subTripUUID", 9).id(7, 3548631352895157536L);
        entityBuilder.property("driverUUID", 9).id(8, 1898726149398060088L);
        entityBuilder.property("action", 9).id(9, 6455147521011086335L);
        entityBuilder.property("actionTimeStamp", 9).id(10, 8471093068435399405L);
        // Targets PdoOfflineActionHolderV3Db (entity 53), not the entity-26 holder defined at the
        // top of getModel.
        entityBuilder.property("pdoOfflineActionHolderV3DbToOneId", "PdoOfflineActionHolderV3Db", "pdoOfflineActionHolderV3DbToOne", 11).id(11, 4066263660207892604L).flags(1548).indexId(21, 4287163853080152822L);
        entityBuilder.entityDone();

        // DepartmentMinimalDTODb
        entityBuilder = modelBuilder.entity("DepartmentMinimalDTODb");
        // Links to DealerMinimalDTODb through a property named dealerId.
        // DealerAssociateLiteMobileDb also has a dealerId, but it targets DealerLiteMobileDb; link
        // names are local to their entity.
        entityBuilder.id(29, 5617710854508374097L).lastPropertyId(4, 975793721142113193L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4608699710206614692L).flags(5);
        entityBuilder.property("name", 9).id(2, 8380718135204762139L);
        entityBuilder.property("uuid", 9).id(3, 5148103449378055456L);
        entityBuilder.property("dealerId", "DealerMinimalDTODb", "dealer", 11).id(4, 975793721142113193L).flags(1548).indexId(22, 4071531613023076059L);
        entityBuilder.entityDone();

        // MobileSessionDb
        entityBuilder = modelBuilder.entity("MobileSessionDb");
        // Has only the id property, so its lastPropertyId pair equals that property's pair. Its
        // rows matter only as the target of DealerAssociateLiteMobileDb's mobileSessionDbId link.
        entityBuilder.id(30, 3628816652365205609L).lastPropertyId(1, 2729422090785646528L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2729422090785646528L).flags(5);
        entityBuilder.entityDone();

        // OptionalFieldsPdoV3Db
        entityBuilder = modelBuilder.entity("OptionalFieldsPdoV3Db");
        // Name/value rows attached to a PickupDeliveryTripEventDb. OptionalFieldsPdoDb is the
        // matching entity for PickUpDropOffEventDb.
        entityBuilder.id(31, 5169891369476290137L).lastPropertyId(4, 2921071858478988787L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1611940776180458560L).flags(5);
        entityBuilder.property("fieldName", 9).id(2, 6571592235610301079L);
        entityBuilder.property("fieldValue", 9).id(3, 3556331955465155575L);
        entityBuilder.property("pickupDeliveryTripEventDbId", "PickupDeliveryTripEventDb", "pickupDeliveryTripEventDb", 11).id(4, 2921071858478988787L).flags(1548).indexId(23, 5544880711449333420L);
        entityBuilder.entityDone();

        // SubTripLightV3Db
        entityBuilder = modelBuilder.entity("SubTripLightV3Db");
        // Same fields as SubTripLightDb, but driverUUID is property 8 here and 2 there. It links
        // to PickupDeliveryTripEventDb instead of PickUpDropOffEventDb.
        entityBuilder.id(32, 5022320179963399797L).lastPropertyId(9, 8205451878553716288L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 706504143863161141L).flags(5);
        entityBuilder.property("driverFirstName", 9).id(2, 1616521606132501459L);
        entityBuilder.property("driverLastName", 9).id(3, 5782474091294565498L);
        entityBuilder.property("subTripStatus", 9).id(4, 3032127815982623225L);
        entityBuilder.property("transportType", 9).id(5, 3332741039341504892L);
        entityBuilder.property("subRideType", 9).id(6, 934242247148890625L);
        entityBuilder.property("subTripUUID", 9).id(7, 2119114853527114131L);
        entityBuilder.property("driverUUID", 9).id(8, 3532412451571707124L);
        entityBuilder.property("pickupDeliveryTripEventDbId", "PickupDeliveryTripEventDb", "pickupDeliveryTripEventDb", 11).id(9, 8205451878553716288L).flags(1548).indexId(24, 1086576438206458722L);
        entityBuilder.entityDone();

        // DealerAssociatePreferenceLiteMobileDb
        entityBuilder = modelBuilder.entity("DealerAssociatePreferenceLiteMobileDb");
        // keyName/value rows that belong to a DealerAssociateLiteMobileDb, which is also the
        // target of FeatureLiteMobileDb and DealerAssociateAuthorityLiteMobileDb.
        entityBuilder.id(33, 196661579436073669L).lastPropertyId(4, 2071525476692843974L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3659445733117919437L).flags(5);
        entityBuilder.property("keyName", 9).id(2, 2500520220005649229L);
        entityBuilder.property("value", 9).id(3, 4223666502296641706L);
        entityBuilder.property("dealerAssociateLiteMobileDbId", "DealerAssociateLiteMobileDb", "dealerAssociateLiteMobileDb", 11).id(4, 2071525476692843974L).flags(1548).indexId(25, 6043491618936684153L);
        entityBuilder.entityDone();

        // UserExtendedWithDealerAssociateMinimalDTODb
        entityBuilder = modelBuilder.entity("UserExtendedWithDealerAssociateMinimalDTODb");
        // Has no outgoing links, but is the target of five others: SessionExtendedDTODb.user,
        // AuthorityDTODb, DealerAssociateMinimalDTODb, PreferenceDTODb and FeatureDTODb.
        // Authorities, preferences, features and associate entries are stored as rows pointing at
        // the user.
        entityBuilder.id(34, 8488737045157172937L).lastPropertyId(11, 6730807960012249213L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3018507655343863143L).flags(5);
        entityBuilder.property("firstName", 9).id(2, 8295009633253646651L);
        entityBuilder.property("lastName", 9).id(3, 9125738813265463748L);
        entityBuilder.property("userName", 9).id(4, 1422581346921595487L);
        entityBuilder.property("email", 9).id(5, 8786615853103418328L);
        entityBuilder.property("phone", 9).id(6, 2353563809882656138L);
        entityBuilder.property("passwordExpires", 9).id(7, 4934364535540343286L);
        // The only boolean-typed field of this entity, with flags 2, like the booleans of
        // PickupDeliveryTripEventDb and ThreadViewDataDb.
        entityBuilder.property("forcePasswordChange", 1).id(8, 319076896778068247L).flags(2);
        entityBuilder.property("nickName", 9).id(9, 7976749725205019538L);
        entityBuilder.property("textNumber", 9).id(10, 6116059684765320853L);
        entityBuilder.property("uuid", 9).id(11, 6730807960012249213L);
        entityBuilder.entityDone();

        // FeatureLiteMobileDb
        entityBuilder = modelBuilder.entity("FeatureLiteMobileDb");
        // Has two independent to-one links: one to DealerAssociateLiteMobileDb (index 26) and one
        // to DealerLiteMobileDb (index 27), each with its own index.
        entityBuilder.id(35, 359128904802926663L).lastPropertyId(4, 1235536286208531848L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6604158844895325357L).flags(5);
        entityBuilder.property("key", 9).id(2, 4111348825659861656L);
        entityBuilder.property("dealerAssociateLiteMobileDbId", "DealerAssociateLiteMobileDb", "dealerAssociateLiteMobileDb", 11).id(3, 3240921154665704417L).flags(1548).indexId(26, 5113526421906546209L);
        entityBuilder.property("dealerLiteMobileDbId", "DealerLiteMobileDb", "dealerLiteMobileDb", 11).id(4, 1235536286208531848L).flags(1548).indexId(27, 2599988535760822497L);
        entityBuilder.entityDone();

        // DealerLiteMobileDb
        entityBuilder = modelBuilder.entity("DealerLiteMobileDb");
        // Links to AddressLiteMobileDb. Four entities point at it: DealerSetupOptionLiteMobileDb,
        // FeatureLiteMobileDb, DealerDepartmentLiteMobileDb and DealerAssociateLiteMobileDb
        // through its dealerId.
        entityBuilder.id(36, 7091379680759102586L).lastPropertyId(5, 4451677361700137055L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5644241601149256861L).flags(5);
        entityBuilder.property("mId", 9).id(2, 4245145219209434931L);
        entityBuilder.property("uuid", 9).id(3, 7353502791637412689L);
        entityBuilder.property("name", 9).id(4, 4499608813158776839L);
        entityBuilder.property("addressId", "AddressLiteMobileDb", "address", 11).id(5, 4451677361700137055L).flags(1548).indexId(28, 1335786038591983787L);
        entityBuilder.entityDone();

        // DealerAssociateAuthorityLiteMobileDb
        entityBuilder = modelBuilder.entity("DealerAssociateAuthorityLiteMobileDb");
        // Single authority text per row, tied to a DealerAssociateLiteMobileDb through index 29.
        entityBuilder.id(37, 8124451750138261613L).lastPropertyId(3, 1283012852121862490L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6540417432316866839L).flags(5);
        entityBuilder.property("authority", 9).id(2, 7990404407009228452L);
        entityBuilder.property("dealerAssociateLiteMobileDbId", "DealerAssociateLiteMobileDb", "dealerAssociateLiteMobileDb", 11).id(3, 1283012852121862490L).flags(1548).indexId(29, 2462628383117035695L);
        entityBuilder.entityDone();

        // SessionExtendedDTODb
        entityBuilder = modelBuilder.entity("SessionExtendedDTODb");
        // Points to the user entity through the link named userId/user.
        // SessionExtendedDTOResponseDb in turn points at this entity, which forms the chain
        // response to session to user.
        entityBuilder.id(38, 5350970952771763395L).lastPropertyId(4, 3078989429740273066L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 237110408302742244L).flags(5);
        entityBuilder.property("mkID", 9).id(2, 855834771071418206L);
        entityBuilder.property("isImpersonate", 1).id(3, 877860224902066825L).flags(2);
        entityBuilder.property("userId", "UserExtendedWithDealerAssociateMinimalDTODb", "user", 11).id(4, 3078989429740273066L).flags(1548).indexId(30, 5228994630682122246L);
        entityBuilder.entityDone();

        // DealerMinimalDTODb
        entityBuilder = modelBuilder.entity("DealerMinimalDTODb");
        // Name and uuid only. It is reached from DepartmentMinimalDTODb, which
        // DealerAssociateMinimalDTODb reaches in turn.
        entityBuilder.id(39, 8029847781022685974L).lastPropertyId(3, 6910043860780243309L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3219296920774403619L).flags(5);
        entityBuilder.property("name", 9).id(2, 8430444529272018067L);
        entityBuilder.property("uuid", 9).id(3, 6910043860780243309L);
        entityBuilder.entityDone();

        // RoleLiteMobileDb
        entityBuilder = modelBuilder.entity("RoleLiteMobileDb");
        // Reached only through DealerAssociateLiteMobileDb's roleId link, which uses index 37.
        entityBuilder.id(40, 7503457253743530667L).lastPropertyId(3, 6565191162306352326L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5614424517178571007L).flags(5);
        entityBuilder.property("roleName", 9).id(2, 2790394353606418825L);
        entityBuilder.property("roleAcronym", 9).id(3, 6565191162306352326L);
        entityBuilder.entityDone();

        // ErrorDTODb
        entityBuilder = modelBuilder.entity("ErrorDTODb");
        // errorCode uses type code 5 with flags 2. The link back to SessionExtendedDTOResponseDb
        // uses that entity's exact name, capitalised, as its ToOne field name.
        entityBuilder.id(41, 4552224058979506407L).lastPropertyId(5, 1280542314106658644L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6795027017758239108L).flags(5);
        entityBuilder.property("errorTitle", 9).id(2, 4344702020580201697L);
        entityBuilder.property("errorMessage", 9).id(3, 9007178164082815784L);
        entityBuilder.property("errorCode", 5).id(4, 6518778694535335844L).flags(2);
        entityBuilder.property("SessionExtendedDTOResponseDbId", "SessionExtendedDTOResponseDb", "SessionExtendedDTOResponseDb", 11).id(5, 1280542314106658644L).flags(1548).indexId(31, 3296221934122626723L);
        entityBuilder.entityDone();

        // VehiclePdoEventV3Db
        entityBuilder = modelBuilder.entity("VehiclePdoEventV3Db");
        // Has the same six fields as VehicleDb and VehiclePdoEventDb but is a separate entity
        // (42). It is the link target of PickupDeliveryTripEventDb.
        entityBuilder.id(42, 1865926210532904137L).lastPropertyId(6, 1378904256693190454L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4080369654081033663L).flags(5);
        entityBuilder.property("estimatedMileage", 9).id(2, 609814934144218613L);
        entityBuilder.property("vehicleMake", 9).id(3, 3371585541564235385L);
        entityBuilder.property("vehicleModel", 9).id(4, 7034607591526663259L);
        entityBuilder.property("vehicleYear", 9).id(5, 6233899535700723995L);
        entityBuilder.property("vin", 9).id(6, 1378904256693190454L);
        entityBuilder.entityDone();

        // PickupDeliveryTripEventDb
        entityBuilder = modelBuilder.entity("PickupDeliveryTripEventDb");
        // The largest entity, with 47 properties declared in id order 1 to 47 and a single link as
        // the last one. OptionalFieldsPdoV3Db, SubTripLightV3Db and PdoSharedDataV3Db all point at
        // it.
        entityBuilder.id(43, 5098990152861043208L).lastPropertyId(47, 1726099464307957172L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6298570668193500458L).flags(5);
        entityBuilder.property("appointmentTime", 9).id(2, 5099375697759946824L);
        entityBuilder.property("mustStartBy", 9).id(3, 3032392577637850777L);
        entityBuilder.property("rideType", 9).id(4, 5958040380227627114L);
        entityBuilder.property("eventUUID", 9).id(5, 6775499375476379056L);
        entityBuilder.property("tripStatus", 9).id(6, 7164249339708227439L);
        entityBuilder.property("parentEventUUID", 9).id(7, 9102983018977016747L);
        entityBuilder.property("internalRideType", 9).id(8, 6172658656839580811L);
        entityBuilder.property("customerUUID", 9).id(9, 1043321239299077654L);
        entityBuilder.property("customerFirstName", 9).id(10, 8753842610706454962L);
        entityBuilder.property("customerLastName", 9).id(11, 2462735109218456288L);
        entityBuilder.property("customerSignatureUrl", 9).id(12, 1111256143451466925L);
        entityBuilder.property("customerDlVerified", 1).id(13, 4467063997424549619L).flags(2);
        entityBuilder.property("customerInsuranceVerified", 1).id(14, 7715767717782695360L).flags(2);
        entityBuilder.property("customerVehicleInspectionId", 9).id(15, 4278966854467466116L);
        entityBuilder.property("sendMessageToCustomer", 1).id(16, 4900771054213427154L).flags(2);
        entityBuilder.property("roNumber", 9).id(17, 7732942839679186900L);
        entityBuilder.property("dealerUUID", 9).id(18, 3014297948440199508L);
        entityBuilder.property("dealerDepartmentUUID", 9).id(19, 3071974286901629110L);
        entityBuilder.property("dealerName", 9).id(20, 958983287262409576L);
        entityBuilder.property("originAddress", 9).id(21, 1130460255205323721L);
        entityBuilder.property("originLocationLat", 8).id(22, 4118617935864532375L).flags(2);
        entityBuilder.property("originLocationLon", 8).id(23, 6641470261749992078L).flags(2);
        entityBuilder.property("destinationAddress", 9).id(24, 5450155592370794121L);
        entityBuilder.property("destLocationLat", 8).id(25, 7526861995093836318L).flags(2);
        entityBuilder.property("destLocationLon", 8).id(26, 2044661979035671700L).flags(2);
        entityBuilder.property("loanerModel", 9).id(27, 7313727896568725117L);
        entityBuilder.property("loanerVehicleRequired", 1).id(28, 3984292691897008731L).flags(2);
        entityBuilder.property("isDropCar", 1).id(29, 1435721963029239467L).flags(2);
        entityBuilder.property("loanerVehicleUuid", 9).id(30, 8948341171985856691L);
        entityBuilder.property("swappedLoanerVehicleUuid", 9).id(31, 917257674229824238L);
        entityBuilder.property("loanerVehicleInspectionId", 9).id(32, 5837107039157003759L);
        entityBuilder.property("loanerDescription", 9).id(33, 1423896536288713314L);
        entityBuilder.property("swappedLoanerDescription", 9).id(34, 3877214359946189162L);
        entityBuilder.property("isValid", 1).id(35, 5131742893338697989L).flags(2);
        entityBuilder.property("assignedByDealerAssociateUUID", 9).id(36, 6282257156912769098L);
        entityBuilder.property("updatedByDealerAssociateUuid", 9).id(37, 1813305148032511673L);
        entityBuilder.property("serviceAdvisorUUID", 9).id(38, 822873724803395119L);
        entityBuilder.property("serviceAdvisorName", 9).id(39, 5711379805752281393L);
        entityBuilder.property("primaryDriverUUID", 9).id(40, 641707383601823135L);
        entityBuilder.property("primaryDriverFirstName", 9).id(41, 3708001178764078320L);
        entityBuilder.property("primaryDriverLastName", 9).id(42, 4889023286624168732L);
        entityBuilder.property("secondaryDriverUUID", 9).id(43, 956811140883358451L);
        entityBuilder.property("secondaryDriverFirstName", 9).id(44, 5904859478732020494L);
        entityBuilder.property("secondaryDriverLastName", 9).id(45, 5137589823208081545L);
        entityBuilder.property("createdDate", 9).id(46, 2710595354184225441L);
        // Index 32 for the event's vehicle link. PickUpDropOffEventDb's counterpart link to
        // VehiclePdoEventDb uses index 18.
        entityBuilder.property("vehiclePdoEventV3DbId", "VehiclePdoEventV3Db", "vehiclePdoEventV3Db", 11).id(47, 1726099464307957172L).flags(1548).indexId(32, 8836065586378948395L);
        entityBuilder.entityDone();

        // AuthorityDTODb
        entityBuilder = modelBuilder.entity("AuthorityDTODb");
        // One authority text per row, pointing at the user entity (index 33).
        entityBuilder.id(44, 6058602834325949916L).lastPropertyId(3, 3851783801818553584L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5328353610462117685L).flags(5);
        entityBuilder.property("authority", 9).id(2, 4649530019707361718L);
        entityBuilder.property("userExtendedWithDealerAssociateMinimalDTODbId", "UserExtendedWithDealerAssociateMinimalDTODb", "userExtendedWithDealerAssociateMinimalDTODb", 11).id(3, 3851783801818553584L).flags(1548).indexId(33, 8064090588107082840L);
        entityBuilder.entityDone();

        // WarningDTODb
        entityBuilder = modelBuilder.entity("WarningDTODb");
        // Mirrors ErrorDTODb with warning fields, but declares warningCode as property 2 where
        // ErrorDTODb puts errorCode at 4.
        entityBuilder.id(45, 6799377136190656915L).lastPropertyId(5, 2983606358440971654L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7361334808666384215L).flags(5);
        entityBuilder.property("warningCode", 5).id(2, 2450019104108047939L).flags(2);
        entityBuilder.property("warningTitle", 9).id(3, 8777595428305218737L);
        entityBuilder.property("warningMessage", 9).id(4, 3040247026368108095L);
        entityBuilder.property("SessionExtendedDTOResponseDbId", "SessionExtendedDTOResponseDb", "SessionExtendedDTOResponseDb", 11).id(5, 2983606358440971654L).flags(1548).indexId(34, 4918926479297189706L);
        entityBuilder.entityDone();

        // DealerDepartmentLiteMobileDb
        entityBuilder = modelBuilder.entity("DealerDepartmentLiteMobileDb");
        // Department of a dealer (index 35). It is also the target of
        // DealerAssociateLiteMobileDb.dealerDepartmentId.
        entityBuilder.id(46, 6201357928650666391L).lastPropertyId(5, 8165954432984750446L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6724852520346115152L).flags(5);
        entityBuilder.property("mId", 9).id(2, 4407473637172537521L);
        entityBuilder.property("uuid", 9).id(3, 7667371639039469852L);
        entityBuilder.property("name", 9).id(4, 2464163420481244956L);
        entityBuilder.property("dealerLiteMobileDbId", "DealerLiteMobileDb", "dealerLiteMobileDb", 11).id(5, 8165954432984750446L).flags(1548).indexId(35, 7814889956942894725L);
        entityBuilder.entityDone();

        // SessionExtendedDTOResponseDb
        entityBuilder = modelBuilder.entity("SessionExtendedDTOResponseDb");
        // Holds nothing but its link to the session. ErrorDTODb and WarningDTODb rows point back
        // here, so errors and warnings are found by querying those entities on this row's id.
        entityBuilder.id(47, 8141122261031894005L).lastPropertyId(2, 8037858984735215462L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6448887861816404833L).flags(5);
        entityBuilder.property("sessionId", "SessionExtendedDTODb", "session", 11).id(2, 8037858984735215462L).flags(1548).indexId(36, 8880900595932313425L);
        entityBuilder.entityDone();

        // DealerAssociateLiteMobileDb
        entityBuilder = modelBuilder.entity("DealerAssociateLiteMobileDb");
        // Has four outgoing links (indexes 37 to 40), to role, department, dealer and mobile
        // session. textNumber is property 13, declared between phone (7) and email (8), which is
        // why lastPropertyId is 13 while the links stop at 12.
        entityBuilder.id(48, 3202522608746701045L).lastPropertyId(13, 391606458696774940L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1389657883484195643L).flags(5);
        entityBuilder.property("sessionID", 9).id(2, 8325581181246867446L);
        entityBuilder.property("uuid", 9).id(3, 8777106853853374803L);
        entityBuilder.property("mId", 9).id(4, 7024458534663174556L);
        entityBuilder.property("fName", 9).id(5, 1025279905287580737L);
        entityBuilder.property("lName", 9).id(6, 7142954443796220504L);
        entityBuilder.property("phone", 9).id(7, 8970729324308030865L);
        entityBuilder.property("textNumber", 9).id(13, 391606458696774940L);
        entityBuilder.property("email", 9).id(8, 5275257809298868606L);
        entityBuilder.property("roleId", "RoleLiteMobileDb", "role", 11).id(9, 9028443219957752086L).flags(1548).indexId(37, 4851191074681961648L);
        entityBuilder.property("dealerDepartmentId", "DealerDepartmentLiteMobileDb", "dealerDepartment", 11).id(10, 7255043627005543302L).flags(1548).indexId(38, 3710449090247942008L);
        entityBuilder.property("dealerId", "DealerLiteMobileDb", "dealer", 11).id(11, 6944448130303023876L).flags(1548).indexId(39, 5116386657912803511L);
        entityBuilder.property("mobileSessionDbId", "MobileSessionDb", "mobileSessionDb", 11).id(12, 6846502417961714672L).flags(1548).indexId(40, 3645738797498009074L);
        entityBuilder.entityDone();

        // AddressLiteMobileDb
        entityBuilder = modelBuilder.entity("AddressLiteMobileDb");
        // Address fields with no links, reached from DealerLiteMobileDb. latitude and longitude
        // use type code 7, whereas the other coordinates in this model use 8.
        entityBuilder.id(49, 8682531896019436958L).lastPropertyId(14, 5134048924346344043L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 32678396084803624L).flags(5);
        entityBuilder.property("line1", 9).id(2, 1396476251024371320L);
        entityBuilder.property("line2", 9).id(3, 4600283243839715046L);
        entityBuilder.property("city", 9).id(4, 427173947733234630L);
        entityBuilder.property("zip", 9).id(5, 6344630557445066149L);
        entityBuilder.property("zipExt", 9).id(6, 1979928488564250766L);
        entityBuilder.property("addressType", 9).id(7, 1109514634945297347L);
        entityBuilder.property("phone", 9).id(8, 2663444830512012309L);
        entityBuilder.property("stateCode", 9).id(9, 243105998524739636L);
        entityBuilder.property("stateDescription", 9).id(10, 6004963769403431541L);
        entityBuilder.property("countryCode", 9).id(11, 8100473757151599720L);
        entityBuilder.property("country", 9).id(12, 7731388563775809921L);
        entityBuilder.property("latitude", 7).id(13, 7207486543515870299L).flags(2);
        entityBuilder.property("longitude", 7).id(14, 5134048924346344043L).flags(2);
        entityBuilder.entityDone();

        // PdoSharedDataV3Db
        entityBuilder = modelBuilder.entity("PdoSharedDataV3Db");
        // Three trip flags and two timestamps, with three links (indexes 41 to 43) to
        // PickupDeliveryTripEventDb, MatchingCustomerDb and ThreadViewDataDb. PdoSharedDataDb has
        // the same layout but targets PickUpDropOffEventDb.
        entityBuilder.id(50, 7579240020178269757L).lastPropertyId(9, 1847255461576299628L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1405884879991776156L).flags(5);
        entityBuilder.property("inboundTripStarted", 1).id(2, 7404392356395957587L).flags(4);
        entityBuilder.property("atDestination", 1).id(3, 3206978459973839324L).flags(4);
        entityBuilder.property("tripEnded", 1).id(4, 6264749237680143337L).flags(4);
        entityBuilder.property("autoCompleteTimeStamp", 10).id(5, 3734821315830925320L);
        entityBuilder.property("secondaryTimerTimeStamp", 10).id(6, 3953055345312494185L);
        entityBuilder.property("pickupDeliveryTripEventDbId", "PickupDeliveryTripEventDb", "pickupDeliveryTripEventDb", 11).id(7, 1988629909085962709L).flags(1548).indexId(41, 8295451026032203536L);
        entityBuilder.property("matchingCustomerDbId", "MatchingCustomerDb", "matchingCustomerDb", 11).id(8, 7730364051670139323L).flags(1548).indexId(42, 4916800621884853136L);
        entityBuilder.property("threadViewDataDbId", "ThreadViewDataDb", "threadViewDataDb", 11).id(9, 1847255461576299628L).flags(1548).indexId(43, 4556354748404051232L);
        entityBuilder.entityDone();

        // MultiUserDb
        entityBuilder = modelBuilder.entity("MultiUserDb");
        // Holds id 56, the highest entity id, even though it is declared before entities 51 to 55.
        // Its pair is the one repeated in lastEntityId.
        entityBuilder.id(56, 8871801670169709594L).lastPropertyId(7, 6798679790386845826L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4215813874746655322L).flags(5);
        entityBuilder.property("userFname", 9).id(2, 3109678725565864956L);
        entityBuilder.property("userLname", 9).id(3, 2610633794462590688L);
        entityBuilder.property("userUUID", 9).id(4, 55908954876987301L);
        entityBuilder.property("userMkid", 9).id(5, 7553220926617037303L);
        entityBuilder.property("userKid", 9).id(6, 1390136326530356817L);
        entityBuilder.property("isActive", 1).id(7, 6798679790386845826L).flags(4);
        entityBuilder.entityDone();

        // DealerAssociateMinimalDTODb
        entityBuilder = modelBuilder.entity("DealerAssociateMinimalDTODb");
        // Links to both DepartmentMinimalDTODb (index 44) and the user entity (index 45), so it
        // ties a user to a department, which in turn names a dealer.
        entityBuilder.id(51, 8410591242715645187L).lastPropertyId(5, 2188349268666198215L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 402890062478109021L).flags(5);
        entityBuilder.property("uuid", 9).id(2, 217020516082446754L);
        entityBuilder.property("userUuid", 9).id(3, 140479483451609836L);
        entityBuilder.property("departmentId", "DepartmentMinimalDTODb", "department", 11).id(4, 8149288738410732779L).flags(1548).indexId(44, 1612843045663285217L);
        entityBuilder.property("userExtendedWithDealerAssociateMinimalDTODbId", "UserExtendedWithDealerAssociateMinimalDTODb", "userExtendedWithDealerAssociateMinimalDTODb", 11).id(5, 2188349268666198215L).flags(1548).indexId(45, 2965170761623905628L);
        entityBuilder.entityDone();

        // PreferenceDTODb
        entityBuilder = modelBuilder.entity("PreferenceDTODb");
        // keyName/value rows owned by the user entity through index 46.
        entityBuilder.id(52, 1392299219342287396L).lastPropertyId(4, 7929311693882600703L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 734578140408628002L).flags(5);
        entityBuilder.property("keyName", 9).id(2, 1801774036848332657L);
        entityBuilder.property("value", 9).id(3, 1479864875892216954L);
        entityBuilder.property("userExtendedWithDealerAssociateMinimalDTODbId", "UserExtendedWithDealerAssociateMinimalDTODb", "userExtendedWithDealerAssociateMinimalDTODb", 11).id(4, 7929311693882600703L).flags(1548).indexId(46, 8802937672248064396L);
        entityBuilder.entityDone();

        // PdoOfflineActionHolderV3Db
        entityBuilder = modelBuilder.entity("PdoOfflineActionHolderV3Db");
        // Same property names, codes and numbering as the entity-26 holder at the top, but with a
        // different entity id and different uids. The offline actions attach only to this one.
        entityBuilder.id(53, 4885871421675522261L).lastPropertyId(4, 4566846554388961952L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6460617872289480581L).flags(5);
        entityBuilder.property("eventUUID", 9).id(2, 5347217391692996084L);
        entityBuilder.property("syncTimeStamp", 10).id(3, 8216434684545875544L);
        entityBuilder.property("dealerUUID", 9).id(4, 4566846554388961952L);
        entityBuilder.entityDone();

        // FeatureDTODb
        entityBuilder = modelBuilder.entity("FeatureDTODb");
        // Feature key rows owned by the user entity through index 47.
        entityBuilder.id(54, 8865152600656839492L).lastPropertyId(3, 8685619708124275763L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 8676776128202032420L).flags(5);
        entityBuilder.property("key", 9).id(2, 3689592550638753454L);
        entityBuilder.property("userExtendedWithDealerAssociateMinimalDTODbId", "UserExtendedWithDealerAssociateMinimalDTODb", "userExtendedWithDealerAssociateMinimalDTODb", 11).id(3, 8685619708124275763L).flags(1548).indexId(47, 6473044659887520281L);
        entityBuilder.entityDone();

        // PdoSignatureV3Db
        entityBuilder = modelBuilder.entity("PdoSignatureV3Db");
        // Same as PdoSignatureDb with an extra sessionID at property 6, so its lastPropertyId is 6
        // where PdoSignatureDb stops at 5.
        entityBuilder.id(55, 6889094297941093173L).lastPropertyId(6, 3273797123952925488L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2828903417992962153L).flags(5);
        entityBuilder.property("pdoSignatureEventUUID", 9).id(2, 5042358550107604912L);
        entityBuilder.property("signatureFileUrl", 9).id(3, 3809225439304122200L);
        entityBuilder.property("localSignatureFileUrl", 9).id(4, 3511786089213903836L);
        entityBuilder.property("syncTimeStamp", 10).id(5, 887168928410500138L);
        entityBuilder.property("sessionID", 9).id(6, 3273797123952925488L);
        entityBuilder.entityDone();

        // EmailPdoDb
        entityBuilder = modelBuilder.entity("EmailPdoDb");
        // Entity ids drop back to 9 here, because the remaining blocks cover entities 9 to 25.
        // okToEmail uses flags 4, like the other okTo flags in PhonePdoDb.
        entityBuilder.id(9, 701981527729202966L).lastPropertyId(5, 3858727994490998917L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7620030581126788274L).flags(5);
        entityBuilder.property("emailAddress", 9).id(2, 1390721353564852540L);
        entityBuilder.property("label", 9).id(3, 2937256551204282250L);
        entityBuilder.property("okToEmail", 1).id(4, 6630890901046699270L).flags(4);
        entityBuilder.property("customerDbId", "CustomerDb", "customerDb", 11).id(5, 3858727994490998917L).flags(1548).indexId(9, 5639549384357907062L);
        entityBuilder.entityDone();

        // PdoSharedDataDb
        entityBuilder = modelBuilder.entity("PdoSharedDataDb");
        // Same layout as PdoSharedDataV3Db, but its first link targets PickUpDropOffEventDb. Its
        // three links use index ids 10 to 12.
        entityBuilder.id(10, 2587769784096863059L).lastPropertyId(9, 1547857414384894788L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2942305351943181142L).flags(5);
        entityBuilder.property("inboundTripStarted", 1).id(2, 6845270249533889233L).flags(4);
        entityBuilder.property("atDestination", 1).id(3, 1199019648377052731L).flags(4);
        entityBuilder.property("tripEnded", 1).id(4, 3313777271876778385L).flags(4);
        entityBuilder.property("autoCompleteTimeStamp", 10).id(5, 3111335584284582699L);
        entityBuilder.property("secondaryTimerTimeStamp", 10).id(6, 8056521771693314155L);
        entityBuilder.property("pickUpDropOffEventDbId", "PickUpDropOffEventDb", "pickUpDropOffEventDb", 11).id(7, 1129453053351095944L).flags(1548).indexId(10, 2698627185129438990L);
        entityBuilder.property("matchingCustomerDbId", "MatchingCustomerDb", "matchingCustomerDb", 11).id(8, 7033400985231484881L).flags(1548).indexId(11, 1271763245099023395L);
        entityBuilder.property("threadViewDataDbId", "ThreadViewDataDb", "threadViewDataDb", 11).id(9, 1547857414384894788L).flags(1548).indexId(12, 6711867940681017075L);
        entityBuilder.entityDone();

        // OptionalFieldsPdoDb
        entityBuilder = modelBuilder.entity("OptionalFieldsPdoDb");
        // Name/value rows attached to a PickUpDropOffEventDb through index 13.
        entityBuilder.id(11, 7913252741688442602L).lastPropertyId(4, 3615552840001486876L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1437862810167230086L).flags(5);
        entityBuilder.property("fieldName", 9).id(2, 6013804893321018224L);
        entityBuilder.property("fieldValue", 9).id(3, 8460164466493528839L);
        entityBuilder.property("pickUpDropOffEventDbId", "PickUpDropOffEventDb", "pickUpDropOffEventDb", 11).id(4, 3615552840001486876L).flags(1548).indexId(13, 139365563637638315L);
        entityBuilder.entityDone();

        // BestTimeToContactDb
        entityBuilder = modelBuilder.entity("BestTimeToContactDb");
        // Two text fields and no links. It is reached only from CustomerDb's bestTimeToContactDb
        // link.
        entityBuilder.id(12, 4378684947908162807L).lastPropertyId(3, 4588614868789016394L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1431625936926646869L).flags(5);
        entityBuilder.property("mEndTime", 9).id(2, 3120385822434821734L);
        entityBuilder.property("mStartTime", 9).id(3, 4588614868789016394L);
        entityBuilder.entityDone();

        // PdoSignatureDb
        entityBuilder = modelBuilder.entity("PdoSignatureDb");
        // Signature URLs and sync time, without the sessionID that PdoSignatureV3Db adds.
        entityBuilder.id(13, 6770907952148500541L).lastPropertyId(5, 4374421960425237675L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 8696910563326847482L).flags(5);
        entityBuilder.property("pdoSignatureEventUUID", 9).id(2, 3313556940655604468L);
        entityBuilder.property("signatureFileUrl", 9).id(3, 5256676175212160276L);
        entityBuilder.property("localSignatureFileUrl", 9).id(4, 4469205527798287883L);
        entityBuilder.property("syncTimeStamp", 10).id(5, 4374421960425237675L);
        entityBuilder.entityDone();

        // ThreadViewDataDb
        entityBuilder = modelBuilder.entity("ThreadViewDataDb");
        // Mostly numeric fields (type code 6, flags 2) and booleans, with no links. It is reached
        // from the threadViewDataDb link of both shared-data entities.
        entityBuilder.id(14, 8671158987996642038L).lastPropertyId(22, 4065344405179784645L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1320836288282997385L).flags(5);
        entityBuilder.property("mAssigneeName", 9).id(2, 8352196479247655191L);
        entityBuilder.property("mCurrentThreadOwnerDAID", 6).id(3, 6610304496707193291L).flags(2);
        entityBuilder.property("mCustomerID", 6).id(4, 8832229785757780222L).flags(2);
        entityBuilder.property("mCustomerName", 9).id(5, 393582545236270474L);
        entityBuilder.property("mDealerAssociateID", 6).id(6, 5189796927803050377L).flags(2);
        entityBuilder.property("mDealerDepartmentID", 6).id(7, 419000292668250556L).flags(2);
        entityBuilder.property("mDealerID", 6).id(8, 6113433164061648578L).flags(2);
        entityBuilder.property("mHasUnreadExternal", 1).id(9, 1116848133845942030L).flags(2);
        entityBuilder.property("mHasUnreadInternal", 1).id(10, 7269491144951807012L).flags(2);
        entityBuilder.property("mIsUnresponded", 1).id(11, 3037609527143109981L).flags(2);
        entityBuilder.property("mLastMessageBody", 9).id(12, 7800599863050010694L);
        entityBuilder.property("mLastMessageID", 6).id(13, 8004916369844993862L).flags(2);
        entityBuilder.property("mLastMessageOn", 6).id(14, 1806797784527997096L).flags(2);
        entityBuilder.property("mLastMessageProtocol", 9).id(15, 7898178410253065052L);
        entityBuilder.property("mOrderNumber", 9).id(16, 7512714191927155445L);
        entityBuilder.property("mOrderOpenedDate", 6).id(17, 1633459425316416072L).flags(2);
        entityBuilder.property("mOrderStatus", 9).id(18, 8245448144299475833L);
        entityBuilder.property("mOutboundTextStatus", 1).id(19, 6985158812195794110L).flags(2);
        entityBuilder.property("mStatus", 1).id(20, 8958392372092527131L).flags(2);
        entityBuilder.property("mThreadID", 6).id(21, 6367209342694906922L).flags(2);
        entityBuilder.property("mUpdatedDate", 6).id(22, 4065344405179784645L).flags(2);
        entityBuilder.entityDone();

        // PdoSyncDb
        entityBuilder = modelBuilder.entity("PdoSyncDb");
        // Flags and inspection identifiers with no links. inspectLoaner and isMultiDealer use
        // flags 4.
        entityBuilder.id(15, 767514515360912045L).lastPropertyId(6, 700875597373762982L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 8850950381128185671L).flags(5);
        entityBuilder.property("inspectLoaner", 1).id(2, 6747029977242407770L).flags(4);
        entityBuilder.property("pdoEventUUID", 9).id(3, 6595507172353450278L);
        entityBuilder.property("actualInspectionUUID", 9).id(4, 7391794367540973214L);
        entityBuilder.property("offlineInspectionID", 9).id(5, 7232040558400450474L);
        entityBuilder.property("isMultiDealer", 1).id(6, 700875597373762982L).flags(4);
        entityBuilder.entityDone();

        // PickupDeliveryVehicleOfflineDataDb
        entityBuilder = modelBuilder.entity("PickupDeliveryVehicleOfflineDataDb");
        // VIN, event id and sync time, standing alone without links.
        entityBuilder.id(16, 6027216632417804385L).lastPropertyId(5, 7412693607328141182L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4811261775001029309L).flags(5);
        entityBuilder.property("customerVIN", 9).id(2, 3221406650001744574L);
        entityBuilder.property("eventUUID", 9).id(3, 6028304789247867184L);
        entityBuilder.property("syncTimeStamp", 10).id(4, 1335845277834819612L);
        entityBuilder.property("isMultiDealer", 1).id(5, 7412693607328141182L).flags(4);
        entityBuilder.entityDone();

        // MatchingCustomerDb
        entityBuilder = modelBuilder.entity("MatchingCustomerDb");
        // Holds only a link to CustomerDb (index 14). VehiclePdoDb and both shared-data entities
        // point here rather than at CustomerDb directly.
        entityBuilder.id(17, 4961455754567094620L).lastPropertyId(2, 4832418980223044377L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5424115481208072289L).flags(5);
        entityBuilder.property("customerDbId", "CustomerDb", "customerDb", 11).id(2, 4832418980223044377L).flags(1548).indexId(14, 3983777879437984782L);
        entityBuilder.entityDone();

        // HotspotAwsMetaDataDb
        entityBuilder = modelBuilder.entity("HotspotAwsMetaDataDb");
        // hotspotNumber uses type code 5 with flags 4, whereas errorCode and warningCode use 5
        // with flags 2. Each field keeps the flag value it was given.
        entityBuilder.id(18, 3161349618797693643L).lastPropertyId(7, 4792706159800648212L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 2191627743241485056L).flags(5);
        entityBuilder.property("latitude", 8).id(2, 2823377204014789852L).flags(2);
        entityBuilder.property("longitude", 8).id(3, 7437290944558568767L).flags(2);
        entityBuilder.property("hotspotNumber", 5).id(4, 5746100761800704926L).flags(4);
        entityBuilder.property("hotspotDate", 9).id(5, 3981382746394730622L);
        entityBuilder.property("hotspotUuidMeta", 9).id(6, 1571985310369495440L);
        entityBuilder.property("walkaroundDataId", "WalkaroundData", "walkaroundData", 11).id(7, 4792706159800648212L).flags(1548).indexId(15, 7177382706629840912L);
        entityBuilder.entityDone();

        // UuidToAwsIdDb
        entityBuilder = modelBuilder.entity("UuidToAwsIdDb");
        // Maps a hotspotID text to an observerID number for one WalkaroundData row (index 16).
        entityBuilder.id(19, 9092358602865360366L).lastPropertyId(4, 6943085041678322722L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3677564231377478365L).flags(5);
        entityBuilder.property("hotspotID", 9).id(2, 1045054929293737304L);
        entityBuilder.property("observerID", 5).id(3, 2616974621895178387L).flags(4);
        entityBuilder.property("walkaroundDataId", "WalkaroundData", "walkaroundData", 11).id(4, 6943085041678322722L).flags(1548).indexId(16, 4663006378948226173L);
        entityBuilder.entityDone();

        // PhonePdoDb
        entityBuilder = modelBuilder.entity("PhonePdoDb");
        // Phone rows pointing at CustomerDb (index 17), with two permission booleans using flags
        // 4.
        entityBuilder.id(20, 8358406269652169638L).lastPropertyId(6, 3627599494985601785L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 9093406552976648494L).flags(5);
        entityBuilder.property("label", 9).id(2, 5519733844969478462L);
        entityBuilder.property("okToCall", 1).id(3, 6679697545602785391L).flags(4);
        entityBuilder.property("okToText", 1).id(4, 6043701891086395196L).flags(4);
        entityBuilder.property("phoneNumber", 9).id(5, 370216483349749585L);
        entityBuilder.property("customerDbId", "CustomerDb", "customerDb", 11).id(6, 3627599494985601785L).flags(1548).indexId(17, 7240233165658412606L);
        entityBuilder.entityDone();

        // PickUpDropOffEventDb
        entityBuilder = modelBuilder.entity("PickUpDropOffEventDb");
        // Entity 21, with 44 properties declared in id order and a final link to VehiclePdoEventDb
        // (index 18). Its booleans use flags 4, while the same-named booleans of
        // PickupDeliveryTripEventDb use flags 2.
        entityBuilder.id(21, 4967906800924594296L).lastPropertyId(44, 1786715129012743077L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1193685772613882944L).flags(5);
        entityBuilder.property("startTime", 9).id(2, 4824458442165560287L);
        entityBuilder.property("endTime", 9).id(3, 2663055727995962074L);
        entityBuilder.property("assignedByDealerAssociateUUID", 9).id(4, 1643795659878354648L);
        entityBuilder.property("dealerAssociateUUID", 9).id(5, 7272831677440762619L);
        entityBuilder.property("rideType", 9).id(6, 4415745381353656140L);
        entityBuilder.property("customerUUID", 9).id(7, 201471012064255814L);
        entityBuilder.property("dealerUUID", 9).id(8, 8769450719805541564L);
        entityBuilder.property("dealerDepartmentUUID", 9).id(9, 8392349355272035728L);
        entityBuilder.property("originLocationLat", 8).id(10, 151666196098630826L).flags(2);
        entityBuilder.property("originLocationLon", 8).id(11, 3111223311374188824L).flags(2);
        entityBuilder.property("customerSignatureUrl", 9).id(12, 8093226505037959828L);
        entityBuilder.property("eventUUID", 9).id(13, 4455871833216312373L);
        entityBuilder.property("customerFirstName", 9).id(14, 3777702196177724271L);
        entityBuilder.property("customerLastName", 9).id(15, 6134251103400248686L);
        entityBuilder.property("dealerAssociateFirstName", 9).id(16, 2607502427064973301L);
        entityBuilder.property("dealerAssociateLastName", 9).id(17, 7804853785674501212L);
        entityBuilder.property("loanerModel", 9).id(18, 1380622876179711662L);
        entityBuilder.property("customerDlVerified", 1).id(19, 4502638729865914712L).flags(4);
        entityBuilder.property("customerInsuranceVerified", 1).id(20, 570103250754974411L).flags(4);
        entityBuilder.property("destLocationLat", 8).id(21, 7416028231149632809L).flags(2);
        entityBuilder.property("destLocationLon", 8).id(22, 2938774836670053604L).flags(2);
        entityBuilder.property("status", 9).id(23, 5294429736329782843L);
        entityBuilder.property("loanerVehicleRequired", 1).id(24, 9086151533137086906L).flags(4);
        entityBuilder.property("originAddress", 9).id(25, 5063825242435285450L);
        entityBuilder.property("destinationAddress", 9).id(26, 7288673965664407597L);
        entityBuilder.property("loanerVehicleUuid", 9).id(27, 163479208442379552L);
        entityBuilder.property("loanerVehicleInspectionId", 9).id(28, 5609906308146193543L);
        entityBuilder.property("swappedLoanerVehicleUuid", 9).id(29, 1766415668981897476L);
        entityBuilder.property("customerVehicleInspectionId", 9).id(30, 4462538513228803669L);
        entityBuilder.property("isValid", 1).id(31, 2434188505193988666L).flags(4);
        entityBuilder.property("updatedByDealerAssociateUuid", 9).id(32, 8622899298460463715L);
        entityBuilder.property("serviceAdvisorUUID", 9).id(33, 4738671581576582035L);
        entityBuilder.property("parentEventUUID", 9).id(34, 7279055442565552775L);
        entityBuilder.property("createdDate", 9).id(35, 2436430506336611904L);
        entityBuilder.property("secondaryDriverUUID", 9).id(36, 5899866267946405996L);
        entityBuilder.property("secondaryDriverFirstName", 9).id(37, 2007954466797316266L);
        entityBuilder.property("secondaryDriverLastName", 9).id(38, 7270883925657888026L);
        entityBuilder.property("internalRideType", 9).id(39, 8765608544258493000L);
        entityBuilder.property("loanerDescription", 9).id(40, 8638417107686835124L);
        entityBuilder.property("swappedLoanerDescription", 9).id(41, 6636791586054398179L);
        entityBuilder.property("serviceAdvisorName", 9).id(42, 9051815800082952116L);
        entityBuilder.property("mustStartBy", 9).id(43, 3612064202868109159L);
        entityBuilder.property("vehiclePdoEventDbId", "VehiclePdoEventDb", "vehiclePdoEventDb", 11).id(44, 1786715129012743077L).flags(1548).indexId(18, 2451551600842969201L);
        entityBuilder.entityDone();

        // MessageViewDataDb
        entityBuilder = modelBuilder.entity("MessageViewDataDb");
        // Message fields with two links, one to each shared-data entity. The second link (id 24,
        // index 48) provides both this entity's lastPropertyId and the model's lastIndexId.
        entityBuilder.id(22, 3943319648920696062L).lastPropertyId(24, 889116287564047024L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1629926146219479286L).flags(5);
        entityBuilder.property("messageID", 6).id(2, 7014912129522625300L).flags(2);
        entityBuilder.property("customerID", 6).id(3, 8105380683875437633L).flags(2);
        entityBuilder.property("dealerID", 6).id(4, 866882634233531635L).flags(2);
        entityBuilder.property("dealerAssociateID", 6).id(5, 1354688384926643845L).flags(2);
        entityBuilder.property("dealerDepartmentID", 6).id(6, 5675224090790574064L).flags(2);
        entityBuilder.property("fromName", 9).id(7, 2709185484493648276L);
        entityBuilder.property("fromNumber", 9).id(8, 3831519577877737735L);
        entityBuilder.property("toNumber", 9).id(9, 6391205350848099591L);
        entityBuilder.property("fromCustomer", 1).id(10, 5368943389977600636L).flags(2);
        entityBuilder.property("messageProtocol", 9).id(11, 2990222026241745962L);
        entityBuilder.property("messageBody", 9).id(12, 5177002781890566808L);
        entityBuilder.property("recUrl", 9).id(13, 4065865768696770230L);
        entityBuilder.property("messageType", 9).id(14, 1461207446378615299L);
        entityBuilder.property("messageTimeStamp", 9).id(15, 3202119196964944674L);
        entityBuilder.property("recTranscription", 9).id(16, 8419123053121176174L);
        entityBuilder.property("recDuration", 9).id(17, 3670255431458408602L);
        entityBuilder.property("customerPrefPhone", 9).id(18, 7320820072801303855L);
        entityBuilder.property("category", 9).id(19, 4114669226048589628L);
        entityBuilder.property("threadId", 6).id(20, 7244465123211683277L).flags(2);
        entityBuilder.property("deliveryStatus", 9).id(21, 5105373539340099522L);
        entityBuilder.property("messagePurpose", 9).id(22, 2914234311487878867L);
        entityBuilder.property("pdoSharedDataDbId", "PdoSharedDataDb", "pdoSharedDataDb", 11).id(23, 5260654590043646304L).flags(1548).indexId(19, 2947490504624333917L);
        // Index 48 is the highest index id in the model. Its pair must stay equal to the
        // lastIndexId call at the top of getModel.
        entityBuilder.property("pdoSharedDataV3DbId", "PdoSharedDataV3Db", "pdoSharedDataV3Db", 11).id(24, 889116287564047024L).flags(1548).indexId(48, 8858970859197820583L);
        entityBuilder.entityDone();

        // PdoOfflineActionHolder
        entityBuilder = modelBuilder.entity("PdoOfflineActionHolder");
        // Only three properties. Unlike both V3-named holders, it has no dealerUUID, so its
        // lastPropertyId is 3.
        entityBuilder.id(23, 5217293381559087934L).lastPropertyId(3, 6964911283541710587L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3811124482518515417L).flags(5);
        entityBuilder.property("eventUUID", 9).id(2, 3331092265609308992L);
        entityBuilder.property("syncTimeStamp", 10).id(3, 6964911283541710587L);
        entityBuilder.entityDone();

        // VehiclePdoEventDb
        entityBuilder = modelBuilder.entity("VehiclePdoEventDb");
        // Vehicle fields reached from PickUpDropOffEventDb, separate from the V3-named event
        // vehicle entity (42).
        entityBuilder.id(24, 3804052398034627630L).lastPropertyId(6, 7817131044156971166L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1204712753514202589L).flags(5);
        entityBuilder.property("estimatedMileage", 9).id(2, 4825401428171210843L);
        entityBuilder.property("vehicleMake", 9).id(3, 8858901398180972141L);
        entityBuilder.property("vehicleModel", 9).id(4, 1354293882640964307L);
        entityBuilder.property("vehicleYear", 9).id(5, 7009337029458642429L);
        entityBuilder.property("vin", 9).id(6, 7817131044156971166L);
        entityBuilder.entityDone();

        // VisualHotspotMetaDataDb
        entityBuilder = modelBuilder.entity("VisualHotspotMetaDataDb");
        // Video and inspection text with no links. It is reached from WalkaroundData's
        // visualHotspotMetaDataDbId link.
        entityBuilder.id(25, 4610042646418123423L).lastPropertyId(5, 9175915224670252834L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5273675083735155308L).flags(5);
        entityBuilder.property("customerName", 9).id(2, 7091483760479161977L);
        entityBuilder.property("inspectionType", 9).id(3, 4667009239542234095L);
        entityBuilder.property("videoUrl", 9).id(4, 8781723719410510858L);
        entityBuilder.property("awsVideoUrl", 9).id(5, 9175915224670252834L);
        entityBuilder.entityDone();

        // Serializes everything added above into the byte array that builder passes to
        // BoxStoreBuilder. Every block has already been closed with entityDone before this call.
        return modelBuilder.build();
    }

}
