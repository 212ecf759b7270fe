package oracle.opensync.i18n;

import oracle.opensync.plugins.sqlite.SqliteExceptionConstants;
import oracle.opensync.util.MessageBundle;

/**
 * French translation of the SQLite messages. It keeps the same code set as the English table so
 * lookups by code line up across locales.
 */
public class SqliteBundle_fr extends MessageBundle
  implements SqliteExceptionConstants
{

  public SqliteBundle_fr()
  {
    // Apostrophes here are mostly written doubled (d''index). Row -13013 uses single ones, so keep
    // that row's spelling consistent with how the base class formats patterns before editing it.
    String _contents[][] =
    {
      {"-13001",
       "Données d''enregistrement de cliché non valides reçues pour le cliché \"{0}\""},
      {"-13002",
       "Définition de colonne non valide reçue pour le cliché \"{0}\""},
      {"-13003",
       "Définition de clé primaire non valide reçue pour le cliché \"{0}\""},
      {"-13004", 
       "Données de colonne STATE non valides \"{0}\" pour le cliché \"{1}\""},
      {"-13006",
       "Le cliché dont l''ID est {0} est introuvable"},
      {"-13007",
       "Cliché \"{0}\", colonne \"{1}\" : les objets BLOB ne sont pas autorisés dans la clé primaire"},
      {"-13008", 
       "Impossible d''envoyer les modifications pour le cliché en lecture seule \"{0}\""},
      {"-13009", 
       "Le cliché dont l''ID est {0} existe déjà"},
      {"-13010", 
       "Informations d''index non valides reçues pour l''index \"{0}\""},
      {"-13011",
       "Une erreur s''est produite lors de l''exécution du script \"{0}\", voir la cause"},
      {"-13013", 
       "Une erreur interne s'est produite (vous trouverez certainement plus d'informations dans la cause)"},
      {"-13014",
       "ID de cliché {0} non valide pour le cliché \"{1}\""},
      {"-13020",
       "Méta-cliché en double : \"{0}\""},
      {"-13021", 
       "Mise à jour ou suppression impossible à partir du cliché en lecture seule \"{0}\" sans clé primaire"},
      {"-13022", 
     "Cliché \"{0}\" : les objets BLOB vides ne sont pas pris en charge actuellement"}
    };
    // Hands the French table to the base class in the same way as the other locales.
    m_contents = _contents;
  }

}
