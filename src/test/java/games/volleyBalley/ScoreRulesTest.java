/*
 * Checks ScoreStore round trips and ScoreComparator order against the emulator's record stores,
 * using RulesDB and OrderDB so JobsTest's ScoresDB stays untouched. The helper record builds the
 * raw bytes the comparator is handed.
 */
package games.volleyBalley;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordComparator;

import org.junit.BeforeClass;
import org.junit.Test;

/** The record store of scores and the order the scores screen shows them in. */
public class ScoreRulesTest {

	@BeforeClass
	public static void startHost() {
		// start does nothing if a MIDlet already runs in this JVM.
		MidletHost.start();
	}

	@Test
	public void aStoredScoreReadsBackAsWritten() throws Exception {
		// The id is passed as -1 and the id addScore returns must come back on the stored record;
		// the time exceeds the int range, so all eight bytes must survive.
		int id = ScoreStore.open("RulesDB").addScore(new ScoreRecord(-1, "Ola", (byte) 1, 420, 1234567890123L));
		// No filter and no order; elementAt(0) relies on this being the only record this class
		// adds to RulesDB.
		ScoreRecord read = (ScoreRecord) ScoreStore.open("RulesDB").loadScores(null, null).elementAt(0);
		assertEquals(id, read.getId());
		assertEquals("Ola", read.getName());
		assertEquals(1, read.getMode());
		assertEquals(420, read.getScore());
		assertEquals(1234567890123L, read.getTime());
	}

	@Test
	public void scoresSortHighestFirst() throws Exception {
		ScoreComparator order = new ScoreComparator();
		// Higher scores precede, so 30 comes before 20.
		assertEquals(RecordComparator.PRECEDES, order.compare(record(30), record(20)));
		assertEquals(RecordComparator.FOLLOWS, order.compare(record(20), record(30)));
		assertEquals(RecordComparator.EQUIVALENT, order.compare(record(20), record(20)));

		// Added out of order; loading with the comparator must give 30, 20, 10.
		int[] added = {10, 30, 20};
		for (int score : added) {
			ScoreStore.open("OrderDB").addScore(new ScoreRecord(-1, "P", (byte) 0, score, 0));
		}
		Vector loaded = ScoreStore.open("OrderDB").loadScores(null, order);
		int[] expected = {30, 20, 10};
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], ((ScoreRecord) loaded.elementAt(i)).getScore());
		}
	}

	/** A record in the store's own layout: id, name, mode, score, time. */
	private static byte[] record(int score) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(bytes);
		// The field order and types must match the store's own layout, since the comparator reads
		// the score from these bytes; a change to either breaks the comparison.
		output.writeInt(1);
		output.writeUTF("P");
		output.writeByte(0);
		output.writeInt(score);
		output.writeLong(0);
		return bytes.toByteArray();
	}
}
