/*
 * Computes and checks 8-bit table-driven check bytes for framed byte streams, and counts the valid
 * frames in a receive buffer. A frame starts with 0xAA 0x55 and carries its payload length at
 * offset 3. It spans that length plus 4 bytes, and its last byte must be the value setCRC8
 * computes over the bytes before it. checkPackageCount edits the shared Vector in place: it drops
 * junk and any frame that verifyPackageByIndex rejects, so accepted frames end up adjacent. The
 * _old methods serve a fixed 7-byte format that starts with 0xA5 and uses a separate int table.
 */
package com.fennolor.create60nwBLE;

import java.util.Vector;

public class CommonVerifier {
	/**
	 * Lookup table for the old 7-byte format, held as ints from 0 to 255. Callers therefore either
	 * mask the running value with 0xff or cast it to byte, as setCRC8OLD does.
	 */
	int[] crc_table_old=
	   {

	   	   0x00,0x5e,0xbc,0xe2,0x61,0x3f,0xdd,0x83,
		   0xc2,0x9c,0x7e,0x20,0xa3,0xfd,0x1f,0x41,
		   0x9d,0xc3,0x21,0x7f,0xfc,0xa2,0x40,0x1e,
		   0x5f,0x01,0xe3,0xbd,0x3e,0x60,0x82,0xdc,
		   0x23,0x7d,0x9f,0xc1,0x42,0x1c,0xfe,0xa0,
		   0xe1,0xbf,0x5d,0x03,0x80,0xde,0x3c,0x62,
		   0xbe,0xe0,0x02,0x5c,0xdf,0x81,0x63,0x3d,
		   0x7c,0x22,0xc0,0x9e,0x1d,0x43,0xa1,0xff,
		   0x46,0x18,0xfa,0xa4,0x27,0x79,0x9b,0xc5,
		   0x84,0xda,0x38,0x66,0xe5,0xbb,0x59,0x07,
		   0xdb,0x85,0x67,0x39,0xba,0xe4,0x06,0x58,
		   0x19,0x47,0xa5,0xfb,0x78,0x26,0xc4,0x9a,
		   0x65,0x3b,0xd9,0x87,0x04,0x5a,0xb8,0xe6,
		   0xa7,0xf9,0x1b,0x45,0xc6,0x98,0x7a,0x24,
		   0xf8,0xa6,0x44,0x1a,0x99,0xc7,0x25,0x7b,
		   0x3a,0x64,0x86,0xd8,0x5b,0x05,0xe7,0xb9,
		   0x8c,0xd2,0x30,0x6e,0xed,0xb3,0x51,0x0f,
		   0x4e,0x10,0xf2,0xac,0x2f,0x71,0x93,0xcd,
		   0x11,0x4f,0xad,0xf3,0x70,0x2e,0xcc,0x92,
		   0xd3,0x8d,0x6f,0x31,0xb2,0xec,0x0e,0x50,
		   0xaf,0xf1,0x13,0x4d,0xce,0x90,0x72,0x2c,
		   0x6d,0x33,0xd1,0x8f,0x0c,0x52,0xb0,0xee,
		   0x32,0x6c,0x8e,0xd0,0x53,0x0d,0xef,0xb1,
		   0xf0,0xae,0x4c,0x12,0x91,0xcf,0x2d,0x73,
		   0xca,0x94,0x76,0x28,0xab,0xf5,0x17,0x49,
		   0x08,0x56,0xb4,0xea,0x69,0x37,0xd5,0x8b,
		   0x57,0x09,0xeb,0xb5,0x36,0x68,0x8a,0xd4,
		   0x95,0xcb,0x29,0x77,0xf4,0xaa,0x48,0x16,
		   0xe9,0xb7,0x55,0x0b,0x88,0xd6,0x34,0x6a,
		   0x2b,0x75,0x97,0xc9,0x4a,0x14,0xf6,0xa8,
		   0x74,0x2a,0xc8,0x96,0x15,0x4b,0xa9,0xf7,
		   0xb6,0xe8,0x0a,0x54,0xd7,0x89,0x6b,0x35,
	   };
	
	/**
	 * Byte table used by setCRC8 and verifyPackageByIndex. Values above 0x7f become negative when
	 * widened to int, which is harmless because every lookup masks its index with 0xff. Entry 0 is
	 * never assigned and keeps Java's default of 0.
	 */
	byte[] crc_table = new byte[256];
	
	/**
	 * Fills entries 1 to 255 one by one. Entry 0 staying zero is what lets a frame check end at
	 * zero: when the running value C meets a last byte equal to C, the index (C^C)&0xff is 0, so
	 * the result is 0.
	 */
	public CommonVerifier(){
		crc_table[1]=0x5e;
		crc_table[2]=(byte)0xbc;
		crc_table[3]=(byte)0xe2;
		crc_table[4]=0x61;
		crc_table[5]=0x3f;
		crc_table[6]=(byte)0xdd;
		crc_table[7]=(byte)0x83;
		crc_table[8]=(byte)0xc2;
		crc_table[9]=(byte)0x9c;
		crc_table[10]=0x7e;
		crc_table[11]=0x20;
		crc_table[12]=(byte)0xa3;
		crc_table[13]=(byte)0xfd;
		crc_table[14]=0x1f;
		crc_table[15]=0x41;
		crc_table[16]=(byte)0x9d;
		crc_table[17]=(byte)0xc3;
		crc_table[18]=0x21;
		crc_table[19]=0x7f;
		crc_table[20]=(byte)0xfc;
		crc_table[21]=(byte)0xa2;
		crc_table[22]=0x40;
		crc_table[23]=0x1e;
		crc_table[24]=0x5f;
		crc_table[25]=0x01;
		crc_table[26]=(byte)0xe3;
		crc_table[27]=(byte)0xbd;
		crc_table[28]=0x3e;
		crc_table[29]=0x60;
		crc_table[30]=(byte)0x82;
		crc_table[31]=(byte)0xdc;
		crc_table[32]=0x23;
		crc_table[33]=0x7d;
		crc_table[34]=(byte)0x9f;
		crc_table[35]=(byte)0xc1;
		crc_table[36]=0x42;
		crc_table[37]=0x1c;
		crc_table[38]=(byte)0xfe;
		crc_table[39]=(byte)0xa0;
		crc_table[40]=(byte)0xe1;
		crc_table[41]=(byte)0xbf;
		crc_table[42]=0x5d;
		crc_table[43]=0x03;
		crc_table[44]=(byte)0x80;
		crc_table[45]=(byte)0xde;
		crc_table[46]=0x3c;
		crc_table[47]=0x62;
		crc_table[48]=(byte)0xbe;
		crc_table[49]=(byte)0xe0;
		crc_table[50]=0x02;
		crc_table[51]=0x5c;
		crc_table[52]=(byte)0xdf;
		crc_table[53]=(byte)0x81;
		crc_table[54]=0x63;
		crc_table[55]=0x3d;
		crc_table[56]=0x7c;
		crc_table[57]=0x22;
		crc_table[58]=(byte)0xc0;
		crc_table[59]=(byte)0x9e;
		crc_table[60]=0x1d;
		crc_table[61]=0x43;
		crc_table[62]=(byte)0xa1;
		crc_table[63]=(byte)0xff;
		crc_table[64]=0x46;
		crc_table[65]=0x18;
		crc_table[66]=(byte)0xfa;
		crc_table[67]=(byte)0xa4;
		crc_table[68]=0x27;
		crc_table[69]=0x79;
		crc_table[70]=(byte)0x9b;
		crc_table[71]=(byte)0xc5;
		crc_table[72]=(byte)0x84;
		crc_table[73]=(byte)0xda;
		crc_table[74]=0x38;
		crc_table[75]=0x66;
		crc_table[76]=(byte)0xe5;
		crc_table[77]=(byte)0xbb;
		crc_table[78]=0x59;
		crc_table[79]=0x07;
		crc_table[80]=(byte)0xdb;
		crc_table[81]=(byte)0x85;
		crc_table[82]=0x67;
		crc_table[83]=0x39;
		crc_table[84]=(byte)0xba;
		crc_table[85]=(byte)0xe4;
		crc_table[86]=0x06;
		crc_table[87]=0x58;
		crc_table[88]=0x19;
		crc_table[89]=0x47;
		crc_table[90]=(byte)0xa5;
		crc_table[91]=(byte)0xfb;
		crc_table[92]=0x78;
		crc_table[93]=0x26;
		crc_table[94]=(byte)0xc4;
		crc_table[95]=(byte)0x9a;
		crc_table[96]=0x65;
		crc_table[97]=0x3b;
		crc_table[98]=(byte)0xd9;
		crc_table[99] = (byte)0x87;
		crc_table[100] = 0x04;
		crc_table[101] = 0x5a;
		crc_table[102] = (byte)0xb8;
		crc_table[103] = (byte)0xe6;
		crc_table[104] = (byte)0xa7;
		crc_table[105] = (byte)0xf9;
		crc_table[106] = 0x1b;
		crc_table[107] = 0x45;
		crc_table[108] = (byte)0xc6;
		crc_table[109] = (byte)0x98;
		crc_table[110] = 0x7a;
		crc_table[111] = 0x24;
		crc_table[112] = (byte)0xf8;
		crc_table[113] = (byte)0xa6;
		crc_table[114] = 0x44;
		crc_table[115] = 0x1a;
		crc_table[116] = (byte)0x99;
		crc_table[117] = (byte)0xc7;
		crc_table[118] = 0x25;
		crc_table[119] = 0x7b;
		crc_table[120] = 0x3a;
		crc_table[121] = 0x64;
		crc_table[122] = (byte)0x86;
		crc_table[123] = (byte)0xd8;
		crc_table[124] = 0x5b;
		crc_table[125] = 0x05;
		crc_table[126] = (byte)0xe7;
		crc_table[127] = (byte)0xb9;
		crc_table[128] = (byte)0x8c;
		crc_table[129] = (byte)0xd2;
		crc_table[130] = 0x30;
		crc_table[131] = 0x6e;
		crc_table[132] = (byte)0xed;
		crc_table[133] = (byte)0xb3;
		crc_table[134] = 0x51;
		crc_table[135] = 0x0f;
		crc_table[136] = 0x4e;
		crc_table[137] = 0x10;
		crc_table[138] = (byte)0xf2;
		crc_table[139] = (byte)0xac;
		crc_table[140] = 0x2f;
		crc_table[141] = 0x71;
		crc_table[142] = (byte)0x93;
		crc_table[143] = (byte)0xcd;
		crc_table[144] = 0x11;
		crc_table[145] = 0x4f;
		crc_table[146] = (byte)0xad;
		crc_table[147] = (byte)0xf3;
		crc_table[148] = 0x70;
		crc_table[149] = 0x2e;
		crc_table[150] = (byte)0xcc;
		crc_table[151] = (byte)0x92;
		crc_table[152] = (byte)0xd3;
		crc_table[153] = (byte)0x8d;
		crc_table[154] = 0x6f;
		crc_table[155] = 0x31;
		crc_table[156] = (byte)0xb2;
		crc_table[157] = (byte)0xec;
		crc_table[158] = 0x0e;
		crc_table[159] = 0x50;
		crc_table[160] = (byte)0xaf;
		crc_table[161] = (byte)0xf1;
		crc_table[162] = 0x13;
		crc_table[163] = 0x4d;
		crc_table[164] = (byte)0xce;
		crc_table[165] = (byte)0x90;
		crc_table[166] = 0x72;
		crc_table[167] = 0x2c;
		crc_table[168] = 0x6d;
		crc_table[169] = 0x33;
		crc_table[170] = (byte)0xd1;
		crc_table[171] = (byte)0x8f;
		crc_table[172] = 0x0c;
		crc_table[173] = 0x52;
		crc_table[174] = (byte)0xb0;
		crc_table[175] = (byte)0xee;
		crc_table[176] = 0x32;
		crc_table[177] = 0x6c;
		crc_table[178] = (byte)0x8e;
		crc_table[179] = (byte)0xd0;
		crc_table[180] = 0x53;
		crc_table[181] = 0x0d;
		crc_table[182] = (byte)0xef;
		crc_table[183] = (byte)0xb1;
		crc_table[184] = (byte)0xf0;
		crc_table[185] = (byte)0xae;
		crc_table[186] = 0x4c;
		crc_table[187] = 0x12;
		crc_table[188] = (byte)0x91;
		crc_table[189] = (byte)0xcf;
		crc_table[190] = 0x2d;
		crc_table[191] = 0x73;
		crc_table[192] = (byte)0xca;
		crc_table[193] = (byte)0x94;
		crc_table[194] = 0x76;
		crc_table[195] = 0x28;
		crc_table[196] = (byte)0xab;
		crc_table[197] = (byte)0xf5;
		crc_table[198] = 0x17;
		crc_table[199] = 0x49;
		crc_table[200] = 0x08;
		crc_table[201] = 0x56;
		crc_table[202] = (byte)0xb4;
		crc_table[203] = (byte)0xea;
		crc_table[204] = 0x69;
		crc_table[205] = 0x37;
		crc_table[206] = (byte)0xd5;
		crc_table[207] = (byte)0x8b;
		crc_table[208] = 0x57;
		crc_table[209] = 0x09;
		crc_table[210] = (byte)0xeb;
		crc_table[211] = (byte)0xb5;
		crc_table[212] = 0x36;
		crc_table[213] = 0x68;
		crc_table[214] = (byte)0x8a;
		crc_table[215] = (byte)0xd4;
		crc_table[216] = (byte)0x95;
		crc_table[217] = (byte)0xcb;
		crc_table[218] = 0x29;
		crc_table[219] = 0x77;
		crc_table[220] = (byte)0xf4;
		crc_table[221] = (byte)0xaa;
		crc_table[222] = 0x48;
		crc_table[223] = 0x16;
		crc_table[224] = (byte)0xe9;
		crc_table[225] = (byte)0xb7;
		crc_table[226] = 0x55;
		crc_table[227] = 0x0b;
		crc_table[228] = (byte)0x88;
		crc_table[229] = (byte)0xd6;
		crc_table[230] = 0x34;
		crc_table[231] = 0x6a;
		crc_table[232] = 0x2b;
		crc_table[233] = 0x75;
		crc_table[234] = (byte)0x97;
		crc_table[235] = (byte)0xc9;
		crc_table[236] = 0x4a;
		crc_table[237] = 0x14;
		crc_table[238] = (byte)0xf6;
		crc_table[239] = (byte)0xa8;
		crc_table[240] = 0x74;
		crc_table[241] = 0x2a;
		crc_table[242] = (byte)0xc8;
		crc_table[243] = (byte)0x96;
		crc_table[244] = 0x15;
		crc_table[245] = 0x4b;
		crc_table[246] = (byte)0xa9;
		crc_table[247] = (byte)0xf7;
		crc_table[248] = (byte)0xb6;
		crc_table[249] = (byte)0xe8;
		crc_table[250] = 0x0a;
		crc_table[251] = 0x54;
		crc_table[252] = (byte)0xd7;
		crc_table[253] = (byte)0x89;
		crc_table[254] = 0x6b;
		crc_table[255] = 0x35;
		
	}
	
	/**
	 * Two-byte frame header. Vector elements are Byte, so comparisons unbox to signed values; they
	 * still match because both constants are cast to byte.
	 */
	private static final byte HEAD01=(byte)0xAA;
	private static final byte HEAD02=(byte) 0x55;
	
	/**
	 * Returns how many frames passed the check in this pass and leaves buf rewritten. A frame is
	 * only checked once a later header is found, so the last frame in the buffer is neither
	 * counted nor removed and stays until more bytes arrive.
	 */
	public int checkPackageCount(Vector<Byte> buf){
		int pkgNum=0;
		int beginIndex,headIndex=0;
		// drop leading bytes until the buffer starts with a 0xAA 0x55 header
		while(buf.size()>0){
				  
				if(buf.get(0)==HEAD01){
					// A lone 0xAA at the end is kept, since its 0x55 may still arrive.
					if(buf.size()<2 || buf.get(1)==HEAD02){
						break;
					}else{
						buf.remove(0);
					}
				}else{
					buf.remove(0);
				}
		}
		beginIndex=0;
		// Each round treats beginIndex as a frame start and needs at least the two header bytes
		// there.
		while(buf.size()-beginIndex>=2 && beginIndex<buf.size()){
			headIndex=-1;
			// The search starts two bytes past the frame start so the frame's own header is
			// skipped. It stops one short of the end because a header needs two bytes.
			for(int i=beginIndex+2;i<buf.size()-1;i++ ){
				if(buf.get(i)==HEAD01 && buf.get(i+1)==HEAD02){
					headIndex=i;
					break;
				}
			}

			if(headIndex==-1)break;
			
			if(verifyPackageByIndex(buf, beginIndex)){
				pkgNum++;
				int packLen=buf.get(beginIndex+3);
				// Example: buf = AA 55 x 02 p c 33 AA 55 ... finds the next header at 7. packLen
				// is 2, so the frame covers indices 0 to 5 (2+4 bytes). The stray 0x33 at index 6
				// is removed, pulling headIndex back to 6.
				while(beginIndex+packLen+4<headIndex){
					buf.remove(beginIndex+packLen+4);
					headIndex--;
				}
				beginIndex=headIndex;
			}else{
				// A rejected frame is removed headIndex-beginIndex times at beginIndex. The next
				// header therefore slides down to beginIndex, and the loop retries there without
				// advancing.
				for(int i=beginIndex;i<headIndex;i++){
					buf.remove(beginIndex);
				}
			}
		}
		return pkgNum;
	}
	
	/**
	 * Counts the 0xA5 bytes of the old 7-byte package format; returns 0 unless
	 * the buffer length is a multiple of 7.
	 */
	public int checkPackageCount_old(Vector<Byte> buf){
		// Leading bytes before the first 0xA5 are removed from buf even when the length test fails
		// and 0 is returned. An empty buffer passes the length test and yields 0.
		int pkgNum=0;
		while(buf.size()>0){
			if(buf.get(0)==(byte)0xa5)
				break;
			else
				buf.remove(0);
		}
		int packageSize=7;
		if(buf.size()%packageSize==0){
			for(int i=0;i<buf.size();i++){
				if(buf.get(i)==(byte)0xa5){
					pkgNum++;
				}
			}
		}
		
		return pkgNum;
	}
	
	/**
	 * Checks one frame starting at iIndex. The length byte at iIndex+3 is read as a signed byte,
	 * so lengths of 0x80 and above become negative and are rejected. A frame running past the end
	 * of buf is also rejected instead of throwing. The value is folded over all packLen+4 bytes,
	 * including the stored check byte, and must end at zero.
	 */
	protected boolean verifyPackageByIndex(Vector<Byte> buf,int iIndex){
		
		int cur_crc=0x00;
		if(iIndex<0 || iIndex+3>=buf.size()){
			return false;
		}
		int packLen=buf.get(iIndex+3);
		if(packLen<0 || iIndex+packLen+4>buf.size()){
			return false;
		}
		for(int i=iIndex;i<iIndex+packLen+4;i++){
			int b=buf.get(i);
			cur_crc=crc_table[(cur_crc^b)&0xff];
		}
		return cur_crc==0x00;
	}
	
	/**
	 * Folds crc_table_old over bytes from iIndex up to absolute index 5, then compares the result
	 * with the last byte of buf masked to 0-255. For a 7-byte buffer and iIndex 0, that covers
	 * bytes 0-5 and checks byte 6.
	 */
	protected boolean verifyPackageByIndex_old(Vector<Byte> buf,int iIndex){
		
		int cur_crc=0x00;
		for(int i=iIndex;i<6;i++){
			int b=buf.get(i);
			cur_crc=crc_table_old[(cur_crc^b)&0xff];
		}
		return cur_crc==(buf.get(buf.size()-1)&0xff);
	}
	
	/**
	 * Writes into the last slot the check value of all bytes before it, the counterpart of
	 * verifyPackageByIndex. The array needs at least one element: for an empty one,
	 * buffer.length-1 is -1 and the final store throws ArrayIndexOutOfBoundsException. A one-byte
	 * array gets 0.
	 */
	public void setCRC8(byte[] buffer ){
		byte  New_CRC,Old_CRC=0;
		
		int temp=buffer.length-1;
		for(int i=0;i<temp;i++ )
		{
			// Both operands are sign-extended to int before the XOR, and the 0xff mask turns the
			// result back into a 0-255 index.
			New_CRC = crc_table[(buffer[i] ^ Old_CRC)&0xff];
			Old_CRC = New_CRC;
		}
		buffer[buffer.length-1]=Old_CRC;
	}
	
	/**
	 * Same scheme using crc_table_old, with each int entry narrowed to byte.
	 * verifyPackageByIndex_old masks the stored byte back with 0xff before comparing.
	 */
	public void setCRC8OLD(byte[] buffer ){
		byte  New_CRC,Old_CRC=0;
		
		int temp=buffer.length-1;
		for(int i=0;i<temp;i++ )
		{
			New_CRC = (byte) crc_table_old[(buffer[i] ^ Old_CRC)&0xff];
			Old_CRC = New_CRC;
		}
		buffer[buffer.length-1]=Old_CRC;
	}
}
