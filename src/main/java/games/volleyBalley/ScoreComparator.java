package games.volleyBalley;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;

/**
 * Orders raw record-store entries by score alone, highest first. Equal scores return EQUIVALENT,
 * so the store decides their relative order.
 */
class ScoreComparator implements RecordComparator {
	public int compare(byte[] arg0, byte[] arg1) {
		ScoreRecord first=null;
		ScoreRecord second=null;
		
		ByteArrayInputStream bais0 = new ByteArrayInputStream( arg0 );
		DataInputStream dis0 = new DataInputStream( bais0 );
		try{
			first = ScoreStore.readScore( dis0 );
		} catch ( IOException e ) { e.printStackTrace(); }
		
		ByteArrayInputStream bais1 = new ByteArrayInputStream( arg1 );
		DataInputStream dis1 = new DataInputStream( bais1 );		
		try{
			second = ScoreStore.readScore( dis1 );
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
