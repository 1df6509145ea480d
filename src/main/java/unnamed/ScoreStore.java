/*
 * Keeps the best score and its level in the record store "Beaver Score", as one record of two
 * ints: score, then level. load reads the first enumerated record into the fields and leaves them
 * at 0 on any failure, including a missing store. saveScore rereads the stored pair and replaces
 * the record only when the new score is higher.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class ScoreStore {
	public RecordStore store;
	public RecordEnumeration records;
	
	public int bestScore = 0;		//high score
	public int bestLevel = 0;

	public ScoreStore() {
		load();
	}
	
	public void load() {
		try {
			// Opening with false throws when no score has ever been saved, which leaves both bests
			// at 0.
			store = RecordStore.openRecordStore("Beaver Score", false);
			records = store.enumerateRecords(null, null, true);
			
			ByteArrayInputStream bytesIn = new ByteArrayInputStream(store.getRecord(records.nextRecordId()));	
			DataInputStream dataIn = new DataInputStream(bytesIn);

			bestScore = dataIn.readInt();				//score
			bestLevel = dataIn.readInt();
			store.closeRecordStore();
		}
		catch(Exception e) {}
	}

	public int getBestLevel() {
		return bestLevel;
	}
	
	public int getBestScore() {
		return bestScore;
	}
	
	public void saveScore(int level, int score) {
		int id = 0;
		try {
			store = RecordStore.openRecordStore("Beaver Score", true);
			records = store.enumerateRecords(null, null, true);
			
			// If the store is new or empty, nextRecordId throws and id stays 0. RMS record ids
			// start at 1, so 0 marks that there is no old record to delete.
			id = records.nextRecordId();	//get id
			ByteArrayInputStream bytesIn = new ByteArrayInputStream(store.getRecord(id));
			DataInputStream dataIn = new DataInputStream(bytesIn);
			
			this.bestScore = dataIn.readInt();			//score
			this.bestLevel = dataIn.readInt();			//level
		} catch(Exception e) {}
		
		// Example: with 120 stored, a new score of 150 deletes the old record and adds one holding
		// 150 and its level. A score of 120 or less only closes the store.
		if(score > this.bestScore) {	//save the new high score
			this.bestScore = score;
			this.bestLevel = level;

			ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(bytesOut);
			try {
				//delete old	-	exists
				if(id != 0) {
					store.deleteRecord(id);
				}
				
				dataOut.writeInt(score);		//score
				dataOut.writeInt(level);			//level

				//now do the actual writing
				byte[] bytes = bytesOut.toByteArray();
				store.addRecord(bytes, 0, bytes.length);
				store.closeRecordStore();	//free up memory
			}
			catch(Exception e) {}
		}
		else {
			try {
				store.closeRecordStore();
			}
			catch(Exception e) {}
		}
	}
}
