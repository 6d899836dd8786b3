/*
 * Orders raw score records for record-store enumeration by decoding both byte arrays with
 * ScoreStore.readScore and comparing the decoded scores.
 */
package games.volleyBalley;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;

class ScoreComparator implements RecordComparator {
	/**
	 * With scores 12 and 9 this returns PRECEDES, so loadScores lists the 12 record before the 9;
	 * equal scores give EQUIVALENT.
	 */
	public int compare(byte[] rec1, byte[] rec2) {
		ScoreRecord first=null;
		ScoreRecord second=null;
		
		try{
			first = ScoreStore.readScore( new DataInputStream( new ByteArrayInputStream( rec1 ) ) );
		} catch ( IOException e ) { e.printStackTrace(); }
		
		try{
			second = ScoreStore.readScore( new DataInputStream( new ByteArrayInputStream( rec2 ) ) );
		} catch ( IOException e ) { e.printStackTrace(); }

		// Higher scores sort first
		if ( first.getScore() > second.getScore() )
			return RecordComparator.PRECEDES;
		else if ( first.getScore() < second.getScore() )
			return RecordComparator.FOLLOWS;
		else if ( first.getScore() == second.getScore() )
			return RecordComparator.EQUIVALENT;
		else
			return RecordComparator.FOLLOWS;
	}
}
