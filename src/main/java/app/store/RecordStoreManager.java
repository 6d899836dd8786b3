/*
 * Base for classes that keep data in one named MIDP record store. openStore opens the store,
 * creating it if it is absent, into the recordStore field that subclasses read. closeStore closes
 * that handle, and deleteStore removes the store by name.
 */
package app.store;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public abstract class RecordStoreManager {

    protected final String recordName;

    protected RecordStore recordStore = null;

    public RecordStoreManager(String recordName) {
        this.recordName = recordName;
    }

    public void closeStore()
            throws RecordStoreNotOpenException, RecordStoreException {
        // openStore must have run first, since until then recordStore is null.
        this.recordStore.closeRecordStore();
    }

    public void deleteStore()
            throws RecordStoreException, RecordStoreNotFoundException {
        if (RecordStore.listRecordStores() != null) {
            // Throws RecordStoreNotFoundException if no store has this name, and
            // RecordStoreException if the store is still open.
            RecordStore.deleteRecordStore(this.recordName);
        }
    }

    protected void openStore()
            throws RecordStoreException, RecordStoreFullException, RecordStoreNotFoundException {
        this.recordStore =
                RecordStore.openRecordStore(this.recordName, true);
    }
}
