-- Stand-in for the customer database's Oracle functions F_PTL_ENCRYPT / F_PTL_DECRYPT, which
-- CryptDAO calls as SELECT F_PTL_ENCRYPT(?) FROM DUAL. For H2 (Oracle mode) they are aliases of
-- the project's own Blowfish token functions.
CREATE ALIAS IF NOT EXISTS F_PTL_ENCRYPT FOR 'com.quavoto.jef.crypto.Encrypter.encrypt';
CREATE ALIAS IF NOT EXISTS F_PTL_DECRYPT FOR 'com.quavoto.jef.crypto.Decrypter.decrypt';
