/*
 * Uploads pickup and drop-off records that were saved in the local ObjectBox store while offline,
 * and deletes each one once the server answers with HTTP 200. syncOfflinePdoData is the only entry
 * point. It injects the service, then sends pending vehicle VIN updates in two passes over one
 * shared box (single-dealer rows, then multi-dealer rows), then the legacy action holders, then
 * the multi-dealer action holders. Every record goes through the same cycle: stamp it with the
 * current time and store it, enqueue the request, and on a 200 remove it along with its child
 * rows. A stamp younger than two minutes makes later passes skip the record, so repeated calls do
 * not resend a request that may still be waiting for its answer, while failed sends and non-200
 * answers become due again on a later pass.
 */
package com.belmebex.android.pickupDropoff;

import com.belmebex.android.MyApplication;
import com.belmebex.android.dbModels.PdoOfflineActionHolder;
import com.belmebex.android.dbModels.PickupDeliveryOfflineActionDb;
import com.belmebex.android.dbModels.PickupDeliveryVehicleOfflineDataDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.PdoOfflineActionHolderV3Db;
import com.belmebex.android.dbModels.multiDealerModels.PickupDeliveryOfflineActionV3Db;
import com.belmebex.android.model.PickupDeliveryLogOfflineActionGroup;
import com.belmebex.android.model.PickupDeliveryOfflineAction;
import com.belmebex.android.model.PickupDeliveryVehicleOfflineData;
import com.belmebex.android.model.SavePickupDeliveryEventResponse;
import com.belmebex.android.model.VehiclePickUpDropOffLogActionResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryLogActionResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryOfflineActionRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryOfflineActionV3;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryOfflineResponse;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.PdoObjectBoxConverter;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.PdoObjectBoxConverterV3;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no state besides the injected service; all pending data lives in the ObjectBox boxes, so
 * separate instances work on the same queue.
 */
public class PdoOfflineDataSyncer {

	/**
	 * Filled by the app component at the start of syncOfflinePdoData and never assigned anywhere
	 * else in this class, so the private sync methods depend on that call having run first.
	 */
	@Inject
	VehiclePickUpDropOffService vehiclePickUpDropOffService;

    /**
     * Runs the four passes in a fixed order and returns as soon as every request is enqueued;
     * Retrofit delivers the results later on callbacks, so sent records can still be in the store
     * when this method returns.
     */
    public void syncOfflinePdoData(){
		// Injection has to happen first because every pass below sends through
		// vehiclePickUpDropOffService.
		MyApplication.getInstance().getAppComponent().inject(this);
		// The two vehicle passes read the same box, and each skips the rows the other handles
		// based on isMultiDealer, so every vehicle row is considered by exactly one of them.
		syncPDVehicle();
		syncPDVehicleV3();
		final Box<PdoOfflineActionHolder> pdoOfflineActionHolderBox = MyApplication.getInstance().getBoxStore().boxFor(PdoOfflineActionHolder.class);
		final Box<PickupDeliveryOfflineActionDb> pickupDeliveryOfflineActionDbBox = MyApplication.getInstance().getBoxStore().boxFor(PickupDeliveryOfflineActionDb.class);
		// getAll loads the holders present at this moment; holders stored after this line wait for
		// the next call.
		List<PdoOfflineActionHolder> pdoOfflineActionHolderList =  pdoOfflineActionHolderBox.getAll();
		for(final PdoOfflineActionHolder pdoOfflineActionHolder:pdoOfflineActionHolderList){
			// entries whose last sync attempt is older than two minutes are sent again
			if(pdoOfflineActionHolder.getSyncTimeStamp()!=null&&(new Date().getTime()-pdoOfflineActionHolder.getSyncTimeStamp().getTime())>120000L){
				// A stale holder without an event UUID is left untouched, because the request
				// needs that UUID; the never-sent branch below applies the same requirement.
				if(pdoOfflineActionHolder.getEventUUID()!=null) {
					PickupDeliveryLogOfflineActionGroup pickupDeliveryLogOfflineActionGroup = new PickupDeliveryLogOfflineActionGroup();
					List<PickupDeliveryOfflineAction>pickupDeliveryOfflineActions=new ArrayList<>();
					// Each stored action row is converted back into the model type the service
					// accepts, in the order of the holder's list.
					for (PickupDeliveryOfflineActionDb offlineActionDb:pdoOfflineActionHolder.pickupDeliveryOfflineActionDb) {
						pickupDeliveryOfflineActions.add(PdoObjectBoxConverter.reverseConvertPickupDeliveryOfflineAction(offlineActionDb));
					}
					pickupDeliveryLogOfflineActionGroup.setLogActions(pickupDeliveryOfflineActions);
					// Stamping and storing before the request is enqueued marks the holder as in
					// progress, so a new call within two minutes skips it even if no response has
					// arrived yet.
					pdoOfflineActionHolder.setSyncTimeStamp(new Date());
					pdoOfflineActionHolderBox.put(pdoOfflineActionHolder);
					vehiclePickUpDropOffService.syncOfflinePdoData(pickupDeliveryLogOfflineActionGroup, pdoOfflineActionHolder.getEventUUID()).enqueue(new Callback<VehiclePickUpDropOffLogActionResponse>() {
						@Override
						public void onResponse(Call<VehiclePickUpDropOffLogActionResponse> call, Response<VehiclePickUpDropOffLogActionResponse> response) {
							// Only an exact 200 clears the data; any other status, including other
							// 2xx codes, keeps the holder and its actions for a later retry.
							if(response.code() == 200) {
								// The action rows live in their own box, so each one is deleted by
								// id here in addition to removing the holder.
								for (PickupDeliveryOfflineActionDb action : pdoOfflineActionHolder.pickupDeliveryOfflineActionDb) {
									pickupDeliveryOfflineActionDbBox.remove(action.getId());
								}
								pdoOfflineActionHolderBox.remove(pdoOfflineActionHolder);
							}
						}

						// Nothing happens on failure: the holder keeps its new stamp and is picked
						// up again by a call made more than two minutes later.
						@Override
						public void onFailure(Call<VehiclePickUpDropOffLogActionResponse> call, Throwable t) {
						}
					});
				}
			}else if(pdoOfflineActionHolder.getSyncTimeStamp()==null&&pdoOfflineActionHolder.getEventUUID()!=null){
				PickupDeliveryLogOfflineActionGroup pickupDeliveryLogOfflineActionGroup = new PickupDeliveryLogOfflineActionGroup();
				List<PickupDeliveryOfflineAction>pickupDeliveryOfflineActions=new ArrayList<>();
				for (PickupDeliveryOfflineActionDb offlineActionDb:pdoOfflineActionHolder.pickupDeliveryOfflineActionDb) {
					pickupDeliveryOfflineActions.add(PdoObjectBoxConverter.reverseConvertPickupDeliveryOfflineAction(offlineActionDb));
				}
				pickupDeliveryLogOfflineActionGroup.setLogActions(pickupDeliveryOfflineActions);
				pdoOfflineActionHolder.setSyncTimeStamp(new Date());
				pdoOfflineActionHolderBox.put(pdoOfflineActionHolder);
				vehiclePickUpDropOffService.syncOfflinePdoData(pickupDeliveryLogOfflineActionGroup, pdoOfflineActionHolder.getEventUUID()).enqueue(new Callback<VehiclePickUpDropOffLogActionResponse>() {
					@Override
					public void onResponse(Call<VehiclePickUpDropOffLogActionResponse> call, Response<VehiclePickUpDropOffLogActionResponse> response) {
						if(response.code()==200) {
							for (PickupDeliveryOfflineActionDb action : pdoOfflineActionHolder.pickupDeliveryOfflineActionDb) {
								pickupDeliveryOfflineActionDbBox.remove(action.getId());
							}
							pdoOfflineActionHolderBox.remove(pdoOfflineActionHolder);
						}
					}

					@Override
					public void onFailure(Call<VehiclePickUpDropOffLogActionResponse> call, Throwable t) {
					}
				});
			}
		}
		// The multi-dealer holders go last, after all legacy requests are already enqueued.
		syncMultiDealerPdo();
	}

	/**
	 * Follows the same stamp, send and remove cycle as the legacy pass, but for multi-dealer
	 * holders, whose request also carries department data of the dealer associate found from the
	 * holder's dealer UUID.
	 */
	private void syncMultiDealerPdo() {
		final Box<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderBoxV3 = MyApplication.getInstance().getBoxStore().boxFor(PdoOfflineActionHolderV3Db.class);
		final Box<PickupDeliveryOfflineActionV3Db> pickupDeliveryOfflineActionDbBoxV3 = MyApplication.getInstance().getBoxStore().boxFor(PickupDeliveryOfflineActionV3Db.class);
		List<PdoOfflineActionHolderV3Db> pdoOfflineActionHolderV3Dbs = pdoOfflineActionHolderBoxV3.getAll();
		for(final PdoOfflineActionHolderV3Db pdoOfflineActionHolderV3:pdoOfflineActionHolderV3Dbs){
			// The two-minute rule is strict: a stamp exactly 120000 ms old is not resent, one
			// 121000 ms old is, and one 90 seconds old waits for a later call.
			if(pdoOfflineActionHolderV3.getSyncTimeStamp()!=null && (new Date().getTime()-pdoOfflineActionHolderV3.getSyncTimeStamp().getTime())>120000L){
				if(pdoOfflineActionHolderV3.getEventUUID()!=null) {
					PickupDeliveryOfflineActionRequest pickupDeliveryOfflineActionRequest = new PickupDeliveryOfflineActionRequest();
					List<PickupDeliveryOfflineActionV3> pickupDeliveryOfflineActionV3s = new ArrayList<>();
					for (PickupDeliveryOfflineActionV3Db offlineActionV3Db : pdoOfflineActionHolderV3.pickupDeliveryOfflineActionV3Db) {
						pickupDeliveryOfflineActionV3s.add(PdoObjectBoxConverterV3.reverseConvertPickupDeliveryOfflineAction(offlineActionV3Db));
					}
					// The dealer associate looked up from the holder's dealer UUID supplies both
					// the single department UUID, taken from its department relation target, and
					// the department UUID list added to the request.
					DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(pdoOfflineActionHolderV3.getDealerUUID());
					pickupDeliveryOfflineActionRequest.setLogActions(pickupDeliveryOfflineActionV3s);
					pickupDeliveryOfflineActionRequest.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
					pickupDeliveryOfflineActionRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
					// As in the legacy pass, the stamp is stored before enqueueing so that an
					// overlapping call skips this holder for two minutes.
					pdoOfflineActionHolderV3.setSyncTimeStamp(new Date());
					pdoOfflineActionHolderBoxV3.put(pdoOfflineActionHolderV3);
					vehiclePickUpDropOffService.syncOfflinePdoDataV3(pickupDeliveryOfflineActionRequest, pdoOfflineActionHolderV3.getEventUUID()).enqueue(new Callback<PickupDeliveryLogActionResponse>() {
						@Override
						public void onResponse(Call<PickupDeliveryLogActionResponse> call, Response<PickupDeliveryLogActionResponse> response) {
							// On exactly 200, the V3 action rows are deleted by id and then the
							// holder; any other code or a failure leaves both in place for a
							// retry.
							if (response.code() == 200) {
								for (PickupDeliveryOfflineActionV3Db action : pdoOfflineActionHolderV3.pickupDeliveryOfflineActionV3Db) {
									pickupDeliveryOfflineActionDbBoxV3.remove(action.getId());
								}
								pdoOfflineActionHolderBoxV3.remove(pdoOfflineActionHolderV3);
							}
						}

						@Override
						public void onFailure(Call<PickupDeliveryLogActionResponse> call, Throwable t) {
						}
					});
				}
			}else if(pdoOfflineActionHolderV3.getSyncTimeStamp()==null&&pdoOfflineActionHolderV3.getEventUUID()!=null){
				PickupDeliveryOfflineActionRequest pickupDeliveryOfflineActionRequest = new PickupDeliveryOfflineActionRequest();
				List<PickupDeliveryOfflineActionV3>pickupDeliveryOfflineActionV3s=new ArrayList<>();
				for (PickupDeliveryOfflineActionV3Db offlineActionV3Db : pdoOfflineActionHolderV3.pickupDeliveryOfflineActionV3Db) {
					pickupDeliveryOfflineActionV3s.add(PdoObjectBoxConverterV3.reverseConvertPickupDeliveryOfflineAction(offlineActionV3Db));
				}
				DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(pdoOfflineActionHolderV3.getDealerUUID());
				pickupDeliveryOfflineActionRequest.setLogActions(pickupDeliveryOfflineActionV3s);
				pickupDeliveryOfflineActionRequest.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
				pickupDeliveryOfflineActionRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
				pdoOfflineActionHolderV3.setSyncTimeStamp(new Date());
				pdoOfflineActionHolderBoxV3.put(pdoOfflineActionHolderV3);
				vehiclePickUpDropOffService.syncOfflinePdoDataV3(pickupDeliveryOfflineActionRequest, pdoOfflineActionHolderV3.getEventUUID()).enqueue(new Callback<PickupDeliveryLogActionResponse>() {
					@Override
					public void onResponse(Call<PickupDeliveryLogActionResponse> call, Response<PickupDeliveryLogActionResponse> response) {
						if(response.code()==200) {
							for (PickupDeliveryOfflineActionV3Db action : pdoOfflineActionHolderV3.pickupDeliveryOfflineActionV3Db) {
								pickupDeliveryOfflineActionDbBoxV3.remove(action.getId());
							}
							pdoOfflineActionHolderBoxV3.remove(pdoOfflineActionHolderV3);
						}
					}

					@Override
					public void onFailure(Call<PickupDeliveryLogActionResponse> call, Throwable t) {
					}
				});
			}
		}
	}

	/**
	 * Sends pending VIN updates for single-dealer vehicle rows; multi-dealer rows in the same box
	 * are left for syncPDVehicleV3.
	 */
	private void syncPDVehicle() {
		final Box<PickupDeliveryVehicleOfflineDataDb> pickupDeliveryVehicleOfflineDataDbBox = MyApplication.getInstance().getBoxStore().boxFor(PickupDeliveryVehicleOfflineDataDb.class);
		List<PickupDeliveryVehicleOfflineDataDb> pickupDeliveryVehicleOfflineDataDbs =  pickupDeliveryVehicleOfflineDataDbBox.getAll();
		for (final PickupDeliveryVehicleOfflineDataDb pickupDeliveryVehicleOfflineDataDb: pickupDeliveryVehicleOfflineDataDbs) {
			if(pickupDeliveryVehicleOfflineDataDb.isMultiDealer()){
				continue;
			}
			if(pickupDeliveryVehicleOfflineDataDb.getSyncTimeStamp()!=null&&(new Date().getTime()-pickupDeliveryVehicleOfflineDataDb.getSyncTimeStamp().getTime())>120000L){
				// Both values are required because the event UUID addresses the request and the
				// VIN is its whole payload; a row missing either stays in the box.
				if(pickupDeliveryVehicleOfflineDataDb.getEventUUID()!=null&&pickupDeliveryVehicleOfflineDataDb.getCustomerVIN()!=null) {
					// The request body carries only the customer VIN copied from the stored row.
					PickupDeliveryVehicleOfflineData pickupDeliveryVehicleOfflineData = new PickupDeliveryVehicleOfflineData();
					pickupDeliveryVehicleOfflineData.setCustomerVIN(pickupDeliveryVehicleOfflineDataDb.getCustomerVIN());
					// Stamped and stored before sending, so any call within the next two minutes
					// skips this row.
					pickupDeliveryVehicleOfflineDataDb.setSyncTimeStamp(new Date());
					pickupDeliveryVehicleOfflineDataDbBox.put(pickupDeliveryVehicleOfflineDataDb);
					vehiclePickUpDropOffService.updatePdoVehicle(pickupDeliveryVehicleOfflineDataDb.getEventUUID(), pickupDeliveryVehicleOfflineData).enqueue(new Callback<SavePickupDeliveryEventResponse>() {
						@Override
						public void onResponse(Call<SavePickupDeliveryEventResponse> call, Response<SavePickupDeliveryEventResponse> response) {
							// A 200 deletes the row by id; any other result leaves it with its
							// stamp, which makes it due again after two minutes.
							if(response.code()==200) {
								pickupDeliveryVehicleOfflineDataDbBox.remove(pickupDeliveryVehicleOfflineDataDb.getId());
							}
						}

						@Override
						public void onFailure(Call<SavePickupDeliveryEventResponse> call, Throwable t) {
						}
					});
				}
			}else if(pickupDeliveryVehicleOfflineDataDb.getSyncTimeStamp()==null&&pickupDeliveryVehicleOfflineDataDb.getEventUUID()!=null&&pickupDeliveryVehicleOfflineDataDb.getCustomerVIN()!=null){
				PickupDeliveryVehicleOfflineData pickupDeliveryVehicleOfflineData = new PickupDeliveryVehicleOfflineData();
				pickupDeliveryVehicleOfflineData.setCustomerVIN(pickupDeliveryVehicleOfflineDataDb.getCustomerVIN());
				pickupDeliveryVehicleOfflineDataDb.setSyncTimeStamp(new Date());
				pickupDeliveryVehicleOfflineDataDbBox.put(pickupDeliveryVehicleOfflineDataDb);
				vehiclePickUpDropOffService.updatePdoVehicle(pickupDeliveryVehicleOfflineDataDb.getEventUUID(), pickupDeliveryVehicleOfflineData).enqueue(new Callback<SavePickupDeliveryEventResponse>() {
					@Override
					public void onResponse(Call<SavePickupDeliveryEventResponse> call, Response<SavePickupDeliveryEventResponse> response) {
						if (response.code() == 200) {
							pickupDeliveryVehicleOfflineDataDbBox.remove(pickupDeliveryVehicleOfflineDataDb.getId());
						}
					}

					@Override
					public void onFailure(Call<SavePickupDeliveryEventResponse> call, Throwable t) {
					}
				});
			}
		}
	}

	/**
	 * Mirrors syncPDVehicle for the multi-dealer rows of the same box, sending through
	 * updatePdoVehicleV3, which has a different response type.
	 */
	private void syncPDVehicleV3() {
		final Box<PickupDeliveryVehicleOfflineDataDb> pickupDeliveryVehicleOfflineDataDbBox = MyApplication.getInstance().getBoxStore().boxFor(PickupDeliveryVehicleOfflineDataDb.class);
		List<PickupDeliveryVehicleOfflineDataDb> pickupDeliveryVehicleOfflineDataDbs =  pickupDeliveryVehicleOfflineDataDbBox.getAll();
		for (final PickupDeliveryVehicleOfflineDataDb pickupDeliveryVehicleOfflineDataDb: pickupDeliveryVehicleOfflineDataDbs) {
			// Skips single-dealer rows, because syncPDVehicle handles them.
			if(!pickupDeliveryVehicleOfflineDataDb.isMultiDealer()){
				continue;
			}
			if(pickupDeliveryVehicleOfflineDataDb.getSyncTimeStamp()!=null&&(new Date().getTime()-pickupDeliveryVehicleOfflineDataDb.getSyncTimeStamp().getTime())>120000L){
				if(pickupDeliveryVehicleOfflineDataDb.getEventUUID()!=null&&pickupDeliveryVehicleOfflineDataDb.getCustomerVIN()!=null) {
					PickupDeliveryVehicleOfflineData pickupDeliveryVehicleOfflineData = new PickupDeliveryVehicleOfflineData();
					pickupDeliveryVehicleOfflineData.setCustomerVIN(pickupDeliveryVehicleOfflineDataDb.getCustomerVIN());
					pickupDeliveryVehicleOfflineDataDb.setSyncTimeStamp(new Date());
					pickupDeliveryVehicleOfflineDataDbBox.put(pickupDeliveryVehicleOfflineDataDb);
					// Uses the same VIN-only payload as the single-dealer pass; only the endpoint
					// and the response type differ.
					vehiclePickUpDropOffService.updatePdoVehicleV3(pickupDeliveryVehicleOfflineDataDb.getEventUUID(), pickupDeliveryVehicleOfflineData).enqueue(new Callback<PickupDeliveryOfflineResponse>() {
						@Override
						public void onResponse(Call<PickupDeliveryOfflineResponse> call, Response<PickupDeliveryOfflineResponse> response) {
							// Removal on 200 works the same way as in syncPDVehicle, and other
							// results leave the row for a later pass.
							if(response.code()==200) {
								pickupDeliveryVehicleOfflineDataDbBox.remove(pickupDeliveryVehicleOfflineDataDb.getId());
							}
						}

						@Override
						public void onFailure(Call<PickupDeliveryOfflineResponse> call, Throwable t) {
						}
					});
				}
			}else if(pickupDeliveryVehicleOfflineDataDb.getSyncTimeStamp()==null&&pickupDeliveryVehicleOfflineDataDb.getEventUUID()!=null&&pickupDeliveryVehicleOfflineDataDb.getCustomerVIN()!=null){
				PickupDeliveryVehicleOfflineData pickupDeliveryVehicleOfflineData = new PickupDeliveryVehicleOfflineData();
				pickupDeliveryVehicleOfflineData.setCustomerVIN(pickupDeliveryVehicleOfflineDataDb.getCustomerVIN());
				pickupDeliveryVehicleOfflineDataDb.setSyncTimeStamp(new Date());
				pickupDeliveryVehicleOfflineDataDbBox.put(pickupDeliveryVehicleOfflineDataDb);
				vehiclePickUpDropOffService.updatePdoVehicleV3(pickupDeliveryVehicleOfflineDataDb.getEventUUID(), pickupDeliveryVehicleOfflineData).enqueue(new Callback<PickupDeliveryOfflineResponse>() {
					@Override
					public void onResponse(Call<PickupDeliveryOfflineResponse> call, Response<PickupDeliveryOfflineResponse> response) {
						if (response.code() == 200) {
							pickupDeliveryVehicleOfflineDataDbBox.remove(pickupDeliveryVehicleOfflineDataDb.getId());
						}
					}

					@Override
					public void onFailure(Call<PickupDeliveryOfflineResponse> call, Throwable t) {
					}
				});
			}
		}
	}
}
