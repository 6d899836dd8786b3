/*
 * Keeps score records in an RMS record store, each one a byte array written by writeScore and read
 * back by readScore in the same field order. open creates the wrapper and opens its store, showing
 * an alert and returning null on failure. Every operation method closes the record store in a
 * finally block, even on an early return or an exception. Each call therefore needs a freshly
 * opened store from open.
 */
package games.volleyBalley;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

import app.store.RecordStoreManager;
import app.ui.BaseMidlet;

/**
 * Komponent opakowujący bazę rekordów przechowującą wyniki gracza.
 * Zapewnia operacje CRUD dla wyników oraz ich sortowanie.
 */
public class ScoreStore extends RecordStoreManager {
	/**
	 * Callers must check for null: each of the three failure branches shows a 2000 ms error alert
	 * and discards the wrapper.
	 */
	public static ScoreStore open(String recordStoreName) {
		ScoreStore store = new ScoreStore(recordStoreName);
		try {
			store.openStore();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
			BaseMidlet.getInstance().showAlert("Error", "Record store not found.", null, AlertType.ERROR, 2000);
			store = null;
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			BaseMidlet.getInstance().showAlert("Error", "Storage space is full.", null, AlertType.ERROR, 2000);
			store = null;
		} catch (RecordStoreException e) {
			e.printStackTrace();
			BaseMidlet.getInstance().showAlert("Error", e.getMessage(), null, AlertType.ERROR, 2000);
			store = null;
		}

		return store;
	}

	/**
	 * Inicjalizuje magazyn rekordów przechowujący wyniki.
	 */
	private ScoreStore(String recordStoreName) {
		super(recordStoreName);
	}

	public Vector loadScores(RecordFilter filter,
							 RecordComparator sorter)
		throws RecordStoreNotOpenException, InvalidRecordIDException,
			   RecordStoreException, IOException {
		Vector scores = new Vector();

		try {
			// An empty store returns an empty Vector; the finally block still closes the store.
			if (recordStore.getNumRecords() == 0) {
				return scores;
			}

			// keepUpdated false gives a snapshot. filter and sorter may be null, which takes all
			// records in the enumeration's default order.
			RecordEnumeration order = recordStore.enumerateRecords(filter,
																   sorter,
																   false);
			while (order.hasNextElement()) {
				byte[] scoreData = order.nextRecord();

				DataInputStream input = new DataInputStream(new ByteArrayInputStream(scoreData));

				ScoreRecord score = readScore(input);
				scores.addElement(score);
			}

			return scores;
		} finally {
			recordStore.closeRecordStore();
		}
	}

	/** Odczytuje rekord wyniku ze strumienia. */
	public static ScoreRecord readScore(DataInputStream input)
		throws IOException {

		// Java evaluates arguments left to right, so this reads id, name, mode, score and time in
		// writeScore's order. Changing either side alone breaks existing records.
		return new ScoreRecord(input.readInt(), input.readUTF(),
							   input.readByte(), input.readInt(), input.readLong());
	}

	/** Usuwa rekord wyniku o wskazanym identyfikatorze. */
	public void deleteScore(int id) throws RecordStoreNotOpenException,
		InvalidRecordIDException, RecordStoreException {
		try {
			recordStore.deleteRecord(id);
		} finally {
			recordStore.closeRecordStore();
		}
	}

	/** Aktualizuje istniejący rekord wyniku w magazynie. */
	public void updateScore(ScoreRecord score) throws RecordStoreNotOpenException,
		InvalidRecordIDException, RecordStoreException, RecordStoreFullException,
		IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		DataOutputStream dataOutput = new DataOutputStream(output);

		try {
			writeScore(score, dataOutput);

			byte[] scoreData = output.toByteArray();

			// Relies on the id field holding the RMS record ID, which addScore and addScores set
			// before writing.
			recordStore.setRecord(score.getId(), scoreData, 0, scoreData.length);
		} finally {
			recordStore.closeRecordStore();
		}
	}

	/** Dodaje nowy rekord wyniku do magazynu i zwraca nadany identyfikator. */
	public int addScore(ScoreRecord score) throws RecordStoreFullException,
		RecordStoreException, IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		DataOutputStream dataOutput = new DataOutputStream(output);

		try {
			// getNextRecordID is the ID the following addRecord receives, so the id stored inside
			// the record matches its RMS ID. In a fresh store the seventh record added gets 7.
			score.setId(recordStore.getNextRecordID());
			writeScore(score, dataOutput);

			byte[] scoreData = output.toByteArray();

			recordStore.addRecord(scoreData, 0, scoreData.length);
		} finally {
			recordStore.closeRecordStore();
		}

		return score.getId();
	}

	/** Zapisuje listę wyników w magazynie, nadając im nowe identyfikatory. */
	public void addScores(Vector scores) throws RecordStoreFullException,
		RecordStoreException, IOException {
		try {
			for (Enumeration e = scores.elements(); e.hasMoreElements();) {
				// A new buffer per record keeps each record's bytes from including the previous
				// one's.
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				DataOutputStream output = new DataOutputStream(buffer);

				ScoreRecord score = (ScoreRecord)e.nextElement();
				score.setId(recordStore.getNextRecordID());
				writeScore(score, output);

				byte[] scoreData = buffer.toByteArray();
				recordStore.addRecord(scoreData, 0, scoreData.length);
			}
		} finally {
			recordStore.closeRecordStore();
		}
	}

	private static void writeScore(ScoreRecord score, DataOutputStream output)
		throws IOException {
		output.writeInt(score.getId());
		output.writeUTF(score.getName());
		output.writeByte(score.getMode());
		output.writeInt(score.getScore());
		output.writeLong(score.getTime());
		// Flushing before toByteArray ensures every written byte is in the buffer.
		output.flush();
	}
}
