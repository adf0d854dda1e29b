/*
 * Block RSA over a 32-bit modulus. encrypt reads the plaintext's bytes as one big integer, cuts it
 * into 31-bit chunks, raises each chunk to E mod N and packs each result into its own 32-bit slot
 * before Base64-encoding. decrypt reverses this with D.
 */
package com.zenvonia.candytoss;

import com.doodlemobile.gamecenter.utils.Base64;

import java.math.BigInteger;

public class RSA 
{
	private static final BigInteger E = new BigInteger("139");
	private static final BigInteger N = new BigInteger("4030117739");
	private static final BigInteger D = new BigInteger("550857763");
	
	public static String encrypt(String plaintext) 
	{
		// An empty string gives zero bytes, and the BigInteger byte-array constructor throws
		// NumberFormatException on that.
		BigInteger m = new BigInteger(plaintext.getBytes());
		BigInteger c = new BigInteger("0");
		int i=0;
        // Chunks are one bit shorter than N so each is below N and survives modPow. N.bitLength()
        // is 32, so this mask keeps the low 31 bits.
        BigInteger bitmask = new BigInteger("2").pow(N.bitLength()-1).subtract(new BigInteger("1"));
        while(m.compareTo(bitmask)==1)
        {
        	c = ((m.and(bitmask)).modPow(E, N)).shiftLeft(N.bitLength()*i).or(c);
        	m = m.shiftRight(N.bitLength()-1);
        	i++;
        }
        c = ((m).modPow(E, N)).shiftLeft(N.bitLength()*i).or(c);
        return new String(Base64.encode(c.toByteArray()));
	}
	
	public static String decrypt(String encryptText)
	{
		BigInteger c = new BigInteger(Base64.decode(encryptText.getBytes()));
		BigInteger m = new BigInteger("0");
		int i=0;
        // Cipher slots are a full 32 bits wide, matching encrypt's shift, and decrypted chunks are
        // placed back 31 bits apart.
        BigInteger bitmask = new BigInteger("2").pow(N.bitLength()).subtract(new BigInteger("1"));
        while(c.compareTo(bitmask)==1)
        {
        	m = ((c.and(bitmask)).modPow(D, N)).shiftLeft((N.bitLength()-1)*i).or(m);
        	c = c.shiftRight(N.bitLength());
        	i++;
        }
        m = ((c).modPow(D, N)).shiftLeft((N.bitLength()-1)*i).or(m);
        
        String text = new String(m.toByteArray());
        System.out.println(m);
        return text;
	}
}
