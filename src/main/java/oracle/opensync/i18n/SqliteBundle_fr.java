/*
 * Holds the French message texts for the SQLite error codes, keyed like the English bundle by the
 * string form of each SqliteExceptionConstants value. The constructor builds the table and stores
 * it in the inherited m_contents field. The same fifteen codes appear here, in the same order and
 * with the same argument indexes.
 */
package oracle.opensync.i18n;

import oracle.opensync.plugins.sqlite.SqliteExceptionConstants;
import oracle.opensync.util.MessageBundle;

public class SqliteBundle_fr extends MessageBundle
  implements SqliteExceptionConstants
{

  public SqliteBundle_fr()
  {
    // INVALID_SNAPSHOT_ID takes two arguments, the id as {0} and the snapshot name as {1}; with
    // ("42", "emp") it reads: ID de cliché 42 non valide pour le cliché "emp". A pair of quote
    // characters ('') is the form java.text.MessageFormat reads as one apostrophe.
    String _contents[][] =
    {
      {"" + INVALID_RECORD,
       "Données d''enregistrement de cliché non valides reçues pour le cliché \"{0}\""},
      {"" + INVALID_COLUMN_DEFINITION,
       "Définition de colonne non valide reçue pour le cliché \"{0}\""},
      {"" + INVALID_PK_DEFINITION,
       "Définition de clé primaire non valide reçue pour le cliché \"{0}\""},
      {"" + INVALID_STATE_COLUMN, 
       "Données de colonne STATE non valides \"{0}\" pour le cliché \"{1}\""},
      {"" + SNAP_ID_NOT_FOUND,
       "Le cliché dont l''ID est {0} est introuvable"},
      {"" + BLOBS_IN_PRIMARY_KEY,
       "Cliché \"{0}\", colonne \"{1}\" : les objets BLOB ne sont pas autorisés dans la clé primaire"},
      {"" + SNAP_IS_READONLY, 
       "Impossible d''envoyer les modifications pour le cliché en lecture seule \"{0}\""},
      {"" + SNAP_ID_EXISTS, 
       "Le cliché dont l''ID est {0} existe déjà"},
      {"" + INVALID_INDEX_INFO, 
       "Informations d''index non valides reçues pour l''index \"{0}\""},
      {"" + SCRIPT_ERROR,
       "Une erreur s''est produite lors de l''exécution du script \"{0}\", voir la cause"},
      {"" + INTERNAL_ERROR, 
       "Une erreur interne s'est produite (vous trouverez certainement plus d'informations dans la cause)"},
      {"" + INVALID_SNAPSHOT_ID,
       "ID de cliché {0} non valide pour le cliché \"{1}\""},
      {"" + DUPLICATE_META_SNAPSHOT,
       "Méta-cliché en double : \"{0}\""},
      {"" + SNAP_IS_READONLY_NO_PK, 
       "Mise à jour ou suppression impossible à partir du cliché en lecture seule \"{0}\" sans clé primaire"},
      {"" + EMPTY_BLOBS_NOT_SUPPORTED, 
     "Cliché \"{0}\" : les objets BLOB vides ne sont pas pris en charge actuellement"}
    };
    // The constructor has no other effect; this assignment fills the field that MessageBundle
    // declares.
    m_contents = _contents;
  }

}
