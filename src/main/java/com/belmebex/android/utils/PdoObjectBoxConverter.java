/*
 * Maps the in-memory pickup and delivery models to ObjectBox entity graphs and back, linking child
 * entities through ToOne targets (setTarget/getTarget) and ToMany lists. The forward converters
 * copy fields into new, unsaved entities and nest child entities under the parent. The reverse
 * converters read those same relations and rebuild the models. The removal methods delete each
 * related row by its own id, children before the parent, because removing a parent row in
 * ObjectBox leaves its related rows in place. Offline ride actions hold their coordinates as
 * Double while queued and as String in the model, and queue holders are found by scanning all of
 * them for a matching event UUID.
 */
package com.belmebex.android.utils;

import com.belmebex.android.MyApplication;
import com.belmebex.android.dbModels.BestTimeToContactDb;
import com.belmebex.android.dbModels.CustomerDb;
import com.belmebex.android.dbModels.EmailPdoDb;
import com.belmebex.android.dbModels.MatchingCustomerDb;
import com.belmebex.android.dbModels.MessageViewDataDb;
import com.belmebex.android.dbModels.OptionalFieldsPdoDb;
import com.belmebex.android.dbModels.PdoOfflineActionHolder;
import com.belmebex.android.dbModels.PdoSharedDataDb;
import com.belmebex.android.dbModels.PhonePdoDb;
import com.belmebex.android.dbModels.PickUpDropOffEventDb;
import com.belmebex.android.dbModels.PickupDeliveryOfflineActionDb;
import com.belmebex.android.dbModels.SubTripLightDb;
import com.belmebex.android.dbModels.ThreadViewDataDb;
import com.belmebex.android.dbModels.VehiclePdoDb;
import com.belmebex.android.dbModels.VehiclePdoEventDb;
import com.belmebex.android.model.BestTimeToContact;
import com.belmebex.android.model.Customer;
import com.belmebex.android.model.Email;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.MessageViewData;
import com.belmebex.android.model.PdoSharedData;
import com.belmebex.android.model.Phone;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.PickupDeliveryAction;
import com.belmebex.android.model.PickupDeliveryOfflineAction;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.ThreadViewData;
import com.belmebex.android.model.Vehicle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.objectbox.Box;
import io.objectbox.BoxStore;

/**
 * Converts the classic pickup & delivery models to and from their ObjectBox entities: the trip in
 * progress (PdoSharedData with its trip, customer, cached notes thread and notes) and the ride
 * actions queued while offline. The convert methods only build entity graphs; callers put them.
 */
public class PdoObjectBoxConverter {

    /**
     * Discards the saved trip in progress with every row hanging off it (trip, vehicle, optional
     * fields, sub-trips, customer with phones, emails and contact time, cached thread and notes).
     * Queued offline actions are kept so they can still be synced.
     */
    public static void clearOfflinePdoDb() {
        // Every saved trip row is handled, so any number of saved trips is cleared, and an empty
        // box does nothing.
        BoxStore boxStore = MyApplication.getInstance().getBoxStore();
        Box<PdoSharedDataDb> pdoSharedDataDbBox = boxStore.boxFor(PdoSharedDataDb.class);
        for (PdoSharedDataDb pdoSharedDataDb : pdoSharedDataDbBox.getAll()) {
            // The relations are resolved through getTarget while the parent row still exists. Each
            // helper returns early on a null target, so a trip saved without an event, customer or
            // thread still clears without error.
            removePickupDropoffEvent(boxStore, pdoSharedDataDb.pickUpDropOffEventDb.getTarget());
            removeMatchingCustomer(boxStore, pdoSharedDataDb.matchingCustomerDb.getTarget());
            removeNotes(boxStore, pdoSharedDataDb.threadViewDataDb.getTarget(), pdoSharedDataDb.messageViewDataDb);
            // The parent row is removed last, after everything reachable from it has been removed
            // by id; removing it first would leave those rows without a parent that references
            // them.
            pdoSharedDataDbBox.remove(pdoSharedDataDb.getId());
        }
    }

    /**
     * Removes the cached notes thread (may be null) and the notes of a saved trip.
     */
    public static void removeNotes(BoxStore boxStore, ThreadViewDataDb threadViewDataDb, List<MessageViewDataDb> messageViewDataDbs) {
        // A trip saved without a cached thread has an empty ToOne, and getTarget then gives null.
        if (threadViewDataDb != null) {
            boxStore.boxFor(ThreadViewDataDb.class).remove(threadViewDataDb.getId());
        }
        // Each note row is removed by its own id; an empty list removes nothing. The parent's list
        // is only read here, and the parent row itself is removed by the caller.
        Box<MessageViewDataDb> messageViewDataDbBox = boxStore.boxFor(MessageViewDataDb.class);
        for (MessageViewDataDb messageViewDataDb : messageViewDataDbs) {
            messageViewDataDbBox.remove(messageViewDataDb.getId());
        }
    }

    /**
     * Removes a trip's event row together with its vehicle, optional-field rows and sub-trip rows.
     * A null event, as with a trip converted without one, does nothing.
     */
    private static void removePickupDropoffEvent(BoxStore boxStore, PickUpDropOffEventDb eventDb) {
        if (eventDb == null) {
            return;
        }
        // The vehicle is set only when the event had vehicle identifiers at conversion time, so it
        // may be absent.
        VehiclePdoEventDb vehicleDb = eventDb.vehiclePdoEventDb.getTarget();
        if (vehicleDb != null) {
            boxStore.boxFor(VehiclePdoEventDb.class).remove(vehicleDb.id);
        }
        // One row per optional field, as written by convertPickupDropoffEvent; each one is removed
        // separately.
        Box<OptionalFieldsPdoDb> optionalFieldsBox = boxStore.boxFor(OptionalFieldsPdoDb.class);
        for (OptionalFieldsPdoDb optionalField : eventDb.optionalFieldsPdoDbs) {
            optionalFieldsBox.remove(optionalField.id);
        }
        Box<SubTripLightDb> subTripBox = boxStore.boxFor(SubTripLightDb.class);
        for (SubTripLightDb subTrip : eventDb.subTripLightDbs) {
            subTripBox.remove(subTrip.getId());
        }
        // The event row goes after its children, for the same reason the shared-data row goes last
        // in clearOfflinePdoDb.
        boxStore.boxFor(PickUpDropOffEventDb.class).remove(eventDb.getId());
    }

    /**
     * Removes a matching customer with its vehicle rows and, when present, its customer with
     * phones, emails and best contact time. A null argument does nothing.
     */
    public static void removeMatchingCustomer(BoxStore boxStore, MatchingCustomerDb matchingCustomerDb) {
        if (matchingCustomerDb == null) {
            return;
        }
        Box<VehiclePdoDb> vehicleBox = boxStore.boxFor(VehiclePdoDb.class);
        for (VehiclePdoDb vehicle : matchingCustomerDb.vehiclePdoDbs) {
            vehicleBox.remove(vehicle.id);
        }
        // convertMatchingCustomer links a customer only when the model had one, so this target can
        // be null; the customer's child rows are then skipped along with it.
        CustomerDb customerDb = matchingCustomerDb.customerDb.getTarget();
        if (customerDb != null) {
            Box<PhonePdoDb> phoneBox = boxStore.boxFor(PhonePdoDb.class);
            for (PhonePdoDb phone : customerDb.phonePdoDbs) {
                phoneBox.remove(phone.getId());
            }
            Box<EmailPdoDb> emailBox = boxStore.boxFor(EmailPdoDb.class);
            for (EmailPdoDb email : customerDb.emailPdoDbs) {
                emailBox.remove(email.id);
            }
            BestTimeToContactDb bestTimeToContactDb = customerDb.bestTimeToContactDb.getTarget();
            if (bestTimeToContactDb != null) {
                boxStore.boxFor(BestTimeToContactDb.class).remove(bestTimeToContactDb.getId());
            }
            boxStore.boxFor(CustomerDb.class).remove(customerDb.getId());
        }
        // The matching-customer row is removed last, after its vehicles and customer, so that
        // nothing it links to is left behind.
        boxStore.boxFor(MatchingCustomerDb.class).remove(matchingCustomerDb.getId());
    }

    /**
     * Builds a new entity graph with no ids. The three trip flags are copied directly, while the
     * event and customer are linked only when present. A null one leaves its ToOne empty, and
     * reverseConvertpdoSharedData then leaves it null in the model. Notes are added separately by
     * convertMessageViewData(list, entity), and no thread is set here.
     */
    public static PdoSharedDataDb convertpdoSharedData(PdoSharedData pdoSharedData) {
        PdoSharedDataDb pdoSharedDataDb = new PdoSharedDataDb();
        pdoSharedDataDb.setInboundTripStarted(pdoSharedData.isInboundTripStarted());
        pdoSharedDataDb.setAtDestination(pdoSharedData.isAtDestination());
        pdoSharedDataDb.setTripEnded(pdoSharedData.hasTripEnded());
        if (pdoSharedData.getPickUpDropOffEvent() != null) {
            pdoSharedDataDb.pickUpDropOffEventDb.setTarget(convertPickupDropoffEvent(pdoSharedData.getPickUpDropOffEvent()));
        }
        if (pdoSharedData.getMatchingCustomer() != null) {
            pdoSharedDataDb.matchingCustomerDb.setTarget(convertMatchingCustomer(pdoSharedData.getMatchingCustomer()));
        }
        return pdoSharedDataDb;
    }

    /**
     * Rebuilds the model from a stored trip. The cached thread and the notes attached to the
     * entity are not read here; reverseConvertThreadViewData turns a stored thread back into a
     * model.
     */
    public static PdoSharedData reverseConvertpdoSharedData(PdoSharedDataDb pdoSharedDataDb) {
        PdoSharedData pdoSharedData = new PdoSharedData();
        pdoSharedData.setInboundTripStarted(pdoSharedDataDb.isInboundTripStarted());
        pdoSharedData.setAtDestination(pdoSharedDataDb.isAtDestination());
        pdoSharedData.setTripEnded(pdoSharedDataDb.isTripEnded());
        // getTarget is called twice on each relation, once for the null check and once for the
        // conversion; both calls read the same link.
        if (pdoSharedDataDb.pickUpDropOffEventDb.getTarget() != null) {
            pdoSharedData.setPickUpDropOffEvent(reverseConvertPickupDropoffEvent(pdoSharedDataDb.pickUpDropOffEventDb.getTarget()));
        }
        if (pdoSharedDataDb.matchingCustomerDb.getTarget() != null) {
            pdoSharedData.setMatchingCustomer(reverseConvertMatchingCustomer(pdoSharedDataDb.matchingCustomerDb.getTarget()));
        }
        return pdoSharedData;
    }

    /**
     * Copies each scalar field one to one, then builds child entities for the vehicle, optional
     * fields and sub-trips. Any child that is null in the model gets no entity, so the matching
     * relation stays empty.
     */
    public static PickUpDropOffEventDb convertPickupDropoffEvent(PickUpDropOffEvent event) {
        PickUpDropOffEventDb eventDb = new PickUpDropOffEventDb();
        eventDb.startTime = event.getStartTime();
        eventDb.endTime = event.getEndTime();
        eventDb.assignedByDealerAssociateUUID = event.getAssignedByDealerAssociateUUID();
        eventDb.dealerAssociateUUID = event.getDealerAssociateUUID();
        eventDb.rideType = event.getRideType();
        eventDb.customerUUID = event.getCustomerUUID();
        eventDb.dealerUUID = event.getDealerUUID();
        eventDb.dealerDepartmentUUID = event.getDealerDepartmentUUID();
        eventDb.originLocationLat = event.getoriginLocationLat();
        eventDb.originLocationLon = event.getoriginLocationLon();
        eventDb.customerSignatureUrl = event.getCustomerSignatureUrl();
        eventDb.eventUUID = event.getEventUUID();
        eventDb.customerFirstName = event.getCustomerFirstName();
        eventDb.customerLastName = event.getCustomerLastName();
        eventDb.dealerAssociateFirstName = event.getDealerAssociateFirstName();
        eventDb.dealerAssociateLastName = event.getDealerAssociateLastName();
        eventDb.loanerModel = event.getloanerModel();
        eventDb.customerDlVerified = event.iscustomerDlVerified();
        eventDb.customerInsuranceVerified = event.iscustomerInsuranceVerified();
        eventDb.destLocationLat = event.getdestLocationLat();
        eventDb.destLocationLon = event.getdestLocationLon();
        eventDb.status = event.getStatus();
        eventDb.loanerVehicleRequired = event.isloanerVehicleRequired();
        eventDb.originAddress = event.getoriginAddress();
        eventDb.destinationAddress = event.getdestinationAddress();
        eventDb.loanerVehicleUuid = event.getloanerVehicleUuid();
        eventDb.loanerVehicleInspectionId = event.getLoanerVehicleInspectionId();
        eventDb.swappedLoanerVehicleUuid = event.getmSwappedLoanerVehicleUuid();
        eventDb.customerVehicleInspectionId = event.getCustomerVehicleInspectionId();
        eventDb.isValid = event.isIsValid();
        eventDb.updatedByDealerAssociateUuid = event.getupdatedByDealerAssociateUuid();
        eventDb.serviceAdvisorUUID = event.getmServiceAdvisorUUID();
        eventDb.parentEventUUID = event.getmParentEventUUID();
        eventDb.createdDate = event.getCreatedDate();
        eventDb.secondaryDriverUUID = event.getmSecondaryDriverUUID();
        eventDb.secondaryDriverFirstName = event.getmSecondaryDriverFirstName();
        eventDb.secondaryDriverLastName = event.getmSecondaryDriverLastName();
        eventDb.internalRideType = event.getmInternalRideType();
        eventDb.loanerDescription = event.getmLoanerDescription();
        eventDb.swappedLoanerDescription = event.getSwappedLoanerDescription();
        eventDb.serviceAdvisorName = event.getServiceAdvisorName();
        eventDb.mustStartBy = event.getMustStartBy();
        if (event.getVehicleIdentifiers() != null) {
            Vehicle vehicle = event.getVehicleIdentifiers();
            VehiclePdoEventDb vehicleDb = new VehiclePdoEventDb();
            vehicleDb.estimatedMileage = vehicle.getEstimatedMileage();
            vehicleDb.vehicleMake = vehicle.getVehicleMake();
            vehicleDb.vehicleModel = vehicle.getVehicleModel();
            vehicleDb.vehicleYear = vehicle.getVehicleYear();
            vehicleDb.vin = vehicle.getVin();
            eventDb.vehiclePdoEventDb.setTarget(vehicleDb);
        }
        if (event.getmOptionalFields() != null) {
            // Each map entry becomes one row, and map keys are unique, so no field name is stored
            // twice. For example, {"tag": "A", "bay": "3"} gives two OptionalFieldsPdoDb rows. Row
            // order follows the map's iteration order.
            for (Map.Entry<String, String> field : event.getmOptionalFields().entrySet()) {
                OptionalFieldsPdoDb optionalFieldDb = new OptionalFieldsPdoDb();
                optionalFieldDb.fieldName = field.getKey();
                optionalFieldDb.fieldValue = field.getValue();
                eventDb.optionalFieldsPdoDbs.add(optionalFieldDb);
            }
        }
        if (event.getmSubTrips() != null) {
            // Sub-trips are appended in list order; an empty list adds no rows, just as a null
            // list does.
            for (SubTripLight subTrip : event.getmSubTrips()) {
                SubTripLightDb subTripDb = new SubTripLightDb();
                subTripDb.setSubTripUUID(subTrip.getmSubTripUUID());
                subTripDb.setDriverUUID(subTrip.getmDriverUUID());
                subTripDb.setDriverFirstName(subTrip.getmDriverFirstName());
                subTripDb.setDriverLastName(subTrip.getmDriverLastName());
                subTripDb.setSubTripStatus(subTrip.getSubTripStatus());
                subTripDb.setTransportType(subTrip.getTransportType());
                subTripDb.setSubRideType(subTrip.getSubRideType());
                eventDb.subTripLightDbs.add(subTripDb);
            }
        }
        return eventDb;
    }

    private static PickUpDropOffEvent reverseConvertPickupDropoffEvent(PickUpDropOffEventDb eventDb) {
        PickUpDropOffEvent event = new PickUpDropOffEvent();
        event.setStartTime(eventDb.startTime);
        event.setEndTime(eventDb.endTime);
        event.setAssignedByDealerAssociateUUID(eventDb.assignedByDealerAssociateUUID);
        event.setDealerAssociateUUID(eventDb.dealerAssociateUUID);
        event.setRideType(eventDb.rideType);
        event.setCustomerUUID(eventDb.customerUUID);
        event.setDealerUUID(eventDb.dealerUUID);
        event.setDealerDepartmentUUID(eventDb.dealerDepartmentUUID);
        event.setoriginLocationLat(eventDb.originLocationLat);
        event.setoriginLocationLon(eventDb.originLocationLon);
        event.setCustomerSignatureUrl(eventDb.customerSignatureUrl);
        event.setEventUUID(eventDb.eventUUID);
        event.setCustomerFirstName(eventDb.customerFirstName);
        event.setCustomerLastName(eventDb.customerLastName);
        event.setDealerAssociateFirstName(eventDb.dealerAssociateFirstName);
        event.setDealerAssociateLastName(eventDb.dealerAssociateLastName);
        event.setloanerModel(eventDb.loanerModel);
        event.setcustomerDlVerified(eventDb.customerDlVerified);
        event.setcustomerInsuranceVerified(eventDb.customerInsuranceVerified);
        event.setdestLocationLat(eventDb.destLocationLat);
        event.setdestLocationLon(eventDb.destLocationLon);
        event.setStatus(eventDb.status);
        event.setloanerVehicleRequired(eventDb.loanerVehicleRequired);
        event.setoriginAddress(eventDb.originAddress);
        event.setdestinationAddress(eventDb.destinationAddress);
        event.setloanerVehicleUuid(eventDb.loanerVehicleUuid);
        event.setLoanerVehicleInspectionId(eventDb.loanerVehicleInspectionId);
        event.setmSwappedLoanerVehicleUuid(eventDb.swappedLoanerVehicleUuid);
        event.setCustomerVehicleInspectionId(eventDb.customerVehicleInspectionId);
        event.setIsValid(eventDb.isValid);
        event.setupdatedByDealerAssociateUuid(eventDb.updatedByDealerAssociateUuid);
        event.setmServiceAdvisorUUID(eventDb.serviceAdvisorUUID);
        event.setmParentEventUUID(eventDb.parentEventUUID);
        event.setCreatedDate(eventDb.createdDate);
        event.setmSecondaryDriverUUID(eventDb.secondaryDriverUUID);
        event.setmSecondaryDriverFirstName(eventDb.secondaryDriverFirstName);
        event.setmSecondaryDriverLastName(eventDb.secondaryDriverLastName);
        event.setmInternalRideType(eventDb.internalRideType);
        event.setmLoanerDescription(eventDb.loanerDescription);
        event.setSwappedLoanerDescription(eventDb.swappedLoanerDescription);
        event.setServiceAdvisorName(eventDb.serviceAdvisorName);
        event.setMustStartBy(eventDb.mustStartBy);
        // An event saved without vehicle identifiers has no vehicle row, and the model's vehicle
        // identifiers stay unset.
        VehiclePdoEventDb vehicleDb = eventDb.vehiclePdoEventDb.getTarget();
        if (vehicleDb != null) {
            Vehicle vehicle = new Vehicle();
            vehicle.setEstimatedMileage(vehicleDb.estimatedMileage);
            vehicle.setVehicleMake(vehicleDb.vehicleMake);
            vehicle.setVehicleModel(vehicleDb.vehicleModel);
            vehicle.setVehicleYear(vehicleDb.vehicleYear);
            vehicle.setVin(vehicleDb.vin);
            event.setVehicleIdentifiers(vehicle);
        }
        // A trip saved without optional fields comes back with none (null), as the server sends it.
        if (!eventDb.optionalFieldsPdoDbs.isEmpty()) {
            // Rows are folded back into a map keyed by field name. If two rows ever shared a name,
            // the later row's value would win, because put replaces the earlier value.
            Map<String, String> optionalFields = new HashMap<>();
            for (OptionalFieldsPdoDb optionalFieldDb : eventDb.optionalFieldsPdoDbs) {
                optionalFields.put(optionalFieldDb.fieldName, optionalFieldDb.fieldValue);
            }
            event.setmOptionalFields(optionalFields);
        }
        // Sub-trips always come back as a list, which is empty when no rows were saved, even if
        // the model held null sub-trips when it was converted.
        List<SubTripLight> subTrips = new ArrayList<>();
        for (SubTripLightDb subTripDb : eventDb.subTripLightDbs) {
            SubTripLight subTrip = new SubTripLight();
            subTrip.setmSubTripUUID(subTripDb.getSubTripUUID());
            subTrip.setmDriverUUID(subTripDb.getDriverUUID());
            subTrip.setmDriverFirstName(subTripDb.getDriverFirstName());
            subTrip.setmDriverLastName(subTripDb.getDriverLastName());
            subTrip.setSubTripStatus(subTripDb.getSubTripStatus());
            subTrip.setTransportType(subTripDb.getTransportType());
            subTrip.setSubRideType(subTripDb.getSubRideType());
            subTrips.add(subTrip);
        }
        event.setmSubTrips(subTrips);
        return event;
    }

    /**
     * Builds the customer entity only when the model has a customer, and adds one row per phone,
     * email and vehicle. Null lists add nothing.
     */
    public static MatchingCustomerDb convertMatchingCustomer(MatchingCustomer matchingCustomer) {
        MatchingCustomerDb matchingCustomerDb = new MatchingCustomerDb();
        Customer customer = matchingCustomer.getCustomer();
        if (customer != null) {
            CustomerDb customerDb = new CustomerDb();
            customerDb.setCustomerId(customer.getCustomerId());
            customerDb.setCustomerKey(customer.getCustomerKey());
            customerDb.setFirstName(customer.getFirstName());
            customerDb.setLastName(customer.getLastName());
            customerDb.setPreferredCommunication(customer.getPreferredCommunication());
            customerDb.setImageUrl(customer.getImageUrl());
            if (customer.getPhone() != null) {
                for (Phone phone : customer.getPhone()) {
                    PhonePdoDb phoneDb = new PhonePdoDb();
                    phoneDb.setLabel(phone.getLabel());
                    // Boolean.TRUE.equals turns a null permission into false, so a phone whose
                    // okToCall is null is stored and later read back as false, not null.
                    phoneDb.setOkToCall(Boolean.TRUE.equals(phone.getOkToCall()));
                    phoneDb.setOkToText(Boolean.TRUE.equals(phone.getOkToText()));
                    phoneDb.setPhoneNumber(phone.getPhoneNumber());
                    customerDb.phonePdoDbs.add(phoneDb);
                }
            }
            if (customer.getEmail() != null) {
                for (Email email : customer.getEmail()) {
                    EmailPdoDb emailDb = new EmailPdoDb();
                    emailDb.emailAddress = email.getEmailAddress();
                    emailDb.label = email.getLabel();
                    // Same null-to-false rule as for phones: an email with okToEmail null comes
                    // back from reverse conversion with okToEmail false.
                    emailDb.okToEmail = Boolean.TRUE.equals(email.getOkToEmail());
                    customerDb.emailPdoDbs.add(emailDb);
                }
            }
            // The best contact time is linked only when present; otherwise the ToOne stays empty
            // and reverse conversion leaves it unset.
            if (customer.getBestTimeToContact() != null) {
                BestTimeToContactDb bestTimeToContactDb = new BestTimeToContactDb();
                bestTimeToContactDb.setmStartTime(customer.getBestTimeToContact().getStartTime());
                bestTimeToContactDb.setmEndTime(customer.getBestTimeToContact().getEndTime());
                customerDb.bestTimeToContactDb.setTarget(bestTimeToContactDb);
            }
            matchingCustomerDb.customerDb.setTarget(customerDb);
        }
        // A null vehicle list adds no rows, just as an empty list does, and both come back as an
        // empty list.
        if (matchingCustomer.getVehicles() != null) {
            for (Vehicle vehicle : matchingCustomer.getVehicles()) {
                VehiclePdoDb vehicleDb = new VehiclePdoDb();
                vehicleDb.vehicleMake = vehicle.getVehicleMake();
                vehicleDb.vehicleModel = vehicle.getVehicleModel();
                vehicleDb.vehicleYear = vehicle.getVehicleYear();
                vehicleDb.vin = vehicle.getVin();
                vehicleDb.estimatedMileage = vehicle.getEstimatedMileage();
                matchingCustomerDb.vehiclePdoDbs.add(vehicleDb);
            }
        }
        return matchingCustomerDb;
    }

    /**
     * Rebuilds the matching customer from stored rows. The phone and email lists are always set,
     * possibly empty, whenever a customer row exists, and the vehicle list is always set.
     */
    public static MatchingCustomer reverseConvertMatchingCustomer(MatchingCustomerDb matchingCustomerDb) {
        MatchingCustomer matchingCustomer = new MatchingCustomer();
        CustomerDb customerDb = matchingCustomerDb.customerDb.getTarget();
        if (customerDb != null) {
            Customer customer = new Customer();
            customer.setCustomerId(customerDb.getCustomerId());
            customer.setCustomerKey(customerDb.getCustomerKey());
            customer.setFirstName(customerDb.getFirstName());
            customer.setLastName(customerDb.getLastName());
            customer.setPreferredCommunication(customerDb.getPreferredCommunication());
            customer.setImageUrl(customerDb.getImageUrl());
            // Phones come back in the ToMany's order, each with both permissions as plain booleans
            // from the stored row.
            List<Phone> phones = new ArrayList<>();
            for (PhonePdoDb phoneDb : customerDb.phonePdoDbs) {
                Phone phone = new Phone();
                phone.setLabel(phoneDb.getLabel());
                phone.setOkToCall(phoneDb.isOkToCall());
                phone.setOkToText(phoneDb.isOkToText());
                phone.setPhoneNumber(phoneDb.getPhoneNumber());
                phones.add(phone);
            }
            customer.setPhone(phones);
            List<Email> emails = new ArrayList<>();
            for (EmailPdoDb emailDb : customerDb.emailPdoDbs) {
                Email email = new Email();
                email.setEmailAddress(emailDb.emailAddress);
                email.setLabel(emailDb.label);
                email.setOkToEmail(emailDb.okToEmail);
                emails.add(email);
            }
            customer.setEmail(emails);
            BestTimeToContactDb bestTimeToContactDb = customerDb.bestTimeToContactDb.getTarget();
            // Contact time is restored only when a row was linked, which matches the null check in
            // convertMatchingCustomer.
            if (bestTimeToContactDb != null) {
                BestTimeToContact bestTimeToContact = new BestTimeToContact();
                bestTimeToContact.setStartTime(bestTimeToContactDb.getMStartTime());
                bestTimeToContact.setEndTime(bestTimeToContactDb.getMEndTime());
                customer.setBestTimeToContact(bestTimeToContact);
            }
            matchingCustomer.setCustomer(customer);
        }
        // A customer saved with null vehicles comes back with an empty list, not null.
        List<Vehicle> vehicles = new ArrayList<>();
        for (VehiclePdoDb vehicleDb : matchingCustomerDb.vehiclePdoDbs) {
            Vehicle vehicle = new Vehicle();
            vehicle.setVehicleMake(vehicleDb.vehicleMake);
            vehicle.setVehicleModel(vehicleDb.vehicleModel);
            vehicle.setVehicleYear(vehicleDb.vehicleYear);
            vehicle.setVin(vehicleDb.vin);
            vehicle.setEstimatedMileage(vehicleDb.estimatedMileage);
            vehicles.add(vehicle);
        }
        matchingCustomer.setVehicles(vehicles);
        return matchingCustomer;
    }

    /**
     * Adds the internal notes of the trip to the saved trip, for reading them offline; the caller
     * puts pdoSharedDataDb afterwards.
     */
    public static void convertMessageViewData(List<MessageViewData> messageViewDataList, PdoSharedDataDb pdoSharedDataDb) {
        // A null list adds nothing. New notes are appended to whatever the entity's ToMany already
        // holds, so calling this twice with the same list and entity adds every note twice.
        if (messageViewDataList == null) {
            return;
        }
        for (MessageViewData messageViewData : messageViewDataList) {
            pdoSharedDataDb.messageViewDataDb.add(convertMessageViewData(messageViewData));
        }
    }

    /**
     * Builds one unsaved note row. Protocol and category enums are stored as their constant names
     * through name(), and a null enum stays null rather than throwing.
     */
    public static MessageViewDataDb convertMessageViewData(MessageViewData messageViewData) {
        MessageViewDataDb messageViewDataDb = new MessageViewDataDb();
        messageViewDataDb.setMessageID(messageViewData.getMessageID());
        messageViewDataDb.setCustomerID(messageViewData.getCustomerID());
        messageViewDataDb.setDealerID(messageViewData.getDealerID());
        messageViewDataDb.setDealerAssociateID(messageViewData.getDealerAssociateID());
        messageViewDataDb.setDealerDepartmentID(messageViewData.getDealerDepartmentID());
        messageViewDataDb.setFromName(messageViewData.getFromName());
        messageViewDataDb.setFromNumber(messageViewData.getFromNumber());
        messageViewDataDb.setToNumber(messageViewData.getToNumber());
        messageViewDataDb.setFromCustomer(messageViewData.getFromCustomer());
        messageViewDataDb.setMessageProtocol(messageViewData.getMessageProtocol() == null ? null : messageViewData.getMessageProtocol().name());
        messageViewDataDb.setMessageBody(messageViewData.getMessageBody());
        messageViewDataDb.setRecUrl(messageViewData.getRecUrl());
        messageViewDataDb.setMessageType(messageViewData.getMessageType());
        messageViewDataDb.setMessageTimeStamp(messageViewData.getMessageTimeStamp());
        messageViewDataDb.setRecTranscription(messageViewData.getRecTranscription());
        messageViewDataDb.setRecDuration(messageViewData.getRecDuration());
        messageViewDataDb.setCustomerPrefPhone(messageViewData.getCustomerPrefPhone());
        messageViewDataDb.setCategory(messageViewData.getCategory() == null ? null : messageViewData.getCategory().name());
        messageViewDataDb.setThreadId(messageViewData.getThreadId());
        messageViewDataDb.setDeliveryStatus(messageViewData.getDeliveryStatus());
        messageViewDataDb.setMessagePurpose(messageViewData.getMessagePurpose());
        return messageViewDataDb;
    }

    /**
     * Reads each stored thread field into a new model. It assumes a non-null entity; removeNotes
     * and clearOfflinePdoDb show that a trip's thread target can be null, so callers check first.
     */
    public static ThreadViewData reverseConvertThreadViewData(ThreadViewDataDb threadViewDataDb) {
        ThreadViewData threadViewData = new ThreadViewData();
        threadViewData.setAssigneeName(threadViewDataDb.getMAssigneeName());
        threadViewData.setCurrentThreadOwnerDAID(threadViewDataDb.getMCurrentThreadOwnerDAID());
        threadViewData.setCustomerID(threadViewDataDb.getMCustomerID());
        threadViewData.setCustomerName(threadViewDataDb.getMCustomerName());
        threadViewData.setDealerAssociateID(threadViewDataDb.getMDealerAssociateID());
        threadViewData.setDealerDepartmentID(threadViewDataDb.getMDealerDepartmentID());
        threadViewData.setDealerID(threadViewDataDb.getMDealerID());
        threadViewData.setHasUnreadExternal(threadViewDataDb.getMHasUnreadExternal());
        threadViewData.setHasUnreadInternal(threadViewDataDb.getMHasUnreadInternal());
        threadViewData.setIsUnresponded(threadViewDataDb.getMIsUnresponded());
        threadViewData.setLastMessageBody(threadViewDataDb.getMLastMessageBody());
        threadViewData.setLastMessageID(threadViewDataDb.getMLastMessageID());
        threadViewData.setLastMessageOn(threadViewDataDb.getMLastMessageOn());
        threadViewData.setLastMessageProtocol(threadViewDataDb.getMLastMessageProtocol());
        threadViewData.setOrderNumber(threadViewDataDb.getMOrderNumber());
        threadViewData.setOrderOpenedDate(threadViewDataDb.getMOrderOpenedDate());
        threadViewData.setOrderStatus(threadViewDataDb.getMOrderStatus());
        threadViewData.setOutboundTextStatus(threadViewDataDb.getMOutboundTextStatus());
        threadViewData.setStatus(threadViewDataDb.getMStatus());
        threadViewData.setThreadID(threadViewDataDb.getMThreadID());
        threadViewData.setUpdatedDate(threadViewDataDb.getMUpdatedDate());
        return threadViewData;
    }

    /**
     * Turns a ride action that could not be sent into a queued row; coordinates are stored as
     * numbers (null when absent or not a number).
     */
    public static PickupDeliveryOfflineActionDb generateOfflinePdoAction(PickupDeliveryAction pickupDeliveryAction, String action) {
        PickupDeliveryOfflineActionDb offlineActionDb = new PickupDeliveryOfflineActionDb();
        offlineActionDb.actionTimeStamp = pickupDeliveryAction.getActionTimeStamp();
        offlineActionDb.locationLat = toDouble(pickupDeliveryAction.getLocationLat());
        offlineActionDb.locationLon = toDouble(pickupDeliveryAction.getLocationLon());
        offlineActionDb.altitude = pickupDeliveryAction.getAltitude();
        offlineActionDb.speed = pickupDeliveryAction.getSpeed();
        offlineActionDb.orientation = pickupDeliveryAction.getOrientation();
        offlineActionDb.subTripUUID = pickupDeliveryAction.getSubTripUUID();
        offlineActionDb.driverUUID = pickupDeliveryAction.getDriverUUID();
        offlineActionDb.action = action;
        return offlineActionDb;
    }

    /**
     * Double.valueOf trims surrounding whitespace and accepts forms such as "1e3" and "NaN", which
     * are kept. Text it cannot parse, including an empty string, gives null through the caught
     * NumberFormatException.
     */
    public static Double toDouble(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The queue holder of the given trip, or null when nothing is queued for it.
     */
    public static PdoOfflineActionHolder getPdoOfflineActionHolder(String eventUUID) {
        // Each call loads every holder in the box and returns the first match. Holders with a null
        // UUID are skipped. Matching ignores case, so "ABC-1" finds a holder saved as "abc-1", and
        // a null eventUUID matches nothing because equalsIgnoreCase(null) is false.
        for (PdoOfflineActionHolder holder : MyApplication.getInstance().getBoxStore().boxFor(PdoOfflineActionHolder.class).getAll()) {
            if (holder.getEventUUID() != null && holder.getEventUUID().equalsIgnoreCase(eventUUID)) {
                return holder;
            }
        }
        return null;
    }

    /**
     * Goes through the same full scan as getPdoOfflineActionHolder, so calling both in a row loads
     * every holder twice.
     */
    public static boolean pdoOfflineHolderExists(String eventUUID) {
        return getPdoOfflineActionHolder(eventUUID) != null;
    }

    public static PickupDeliveryOfflineAction reverseConvertPickupDeliveryOfflineAction(PickupDeliveryOfflineActionDb offlineActionDb) {
        PickupDeliveryOfflineAction offlineAction = new PickupDeliveryOfflineAction();
        offlineAction.setActionTimeStamp(offlineActionDb.actionTimeStamp);
        // Coordinates return as String.valueOf of the stored Double, so the text can differ from
        // what was queued. For example, "37.7700" comes back as "37.77" and "1e3" as "1000.0". A
        // value that was null or unparseable when queued comes back as null.
        offlineAction.setLocationLat(offlineActionDb.locationLat == null ? null : String.valueOf(offlineActionDb.locationLat));
        offlineAction.setLocationLon(offlineActionDb.locationLon == null ? null : String.valueOf(offlineActionDb.locationLon));
        offlineAction.setAltitude(offlineActionDb.altitude);
        offlineAction.setSpeed(offlineActionDb.speed);
        offlineAction.setOrientation(offlineActionDb.orientation);
        offlineAction.setSubTripUUID(offlineActionDb.subTripUUID);
        offlineAction.setDriverUUID(offlineActionDb.driverUUID);
        // The action string is passed through as it was given to generateOfflinePdoAction.
        offlineAction.setAction(offlineActionDb.action);
        return offlineAction;
    }
}
