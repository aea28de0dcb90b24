/*
 * Holds static lookup tables for an audio catalogue, indexed first by genre and then by track,
 * plus the helper that builds the download host. The arrays audio_display, audio_save_name and
 * audio_links each have six genre rows, of which only row 0 is filled, with 25 entries each. Entry
 * i of every row describes the same track, so the tables must be edited together. audio_links is
 * built from domain_name during class initialization, which is why getDomain runs before it.
 */
package com.welmezo.sk;

public class Lists {
    /**
     * Static fields initialize in textual order, so this must stay above audio_links; moved below
     * it, audio_links would be built while domain_name is still null and every URL would begin
     * with "null".
     */
    static String domain_name=getDomain();
    static int [] gList=new int[]{};

    /**
     * String resource ids of track titles; row 0 lines up by position with row 0 of
     * audio_save_name and audio_links.
     */
    static int[][] audio_display =new int[][]{
            {
                R.string.song1,R.string.song2,R.string.song3,R.string.song4,R.string.song5,R.string.song6,R.string.song7,R.string.song8,R.string.song9,R.string.song10,
                R.string.song11,R.string.song12,R.string.song13,R.string.song14,R.string.song15,R.string.song16,R.string.song17,R.string.song18,R.string.song19,R.string.song20,
                R.string.song21,R.string.song22,R.string.song23,R.string.song24,R.string.song25,

            },
            {

            },
            {

            },
            {

            },
            {

            },
            {

            }

    };

    /**
     * File names used when saving a download; each matches the last path segment of the URL at the
     * same position in audio_links, e.g. [0][13] is SARE_JAHAN_KI.mp3 in both.
     */
    static String[][] audio_save_name=new String[][]{
            {
                "SHRI_SHANI_DEV_KATHAA.mp3","SHANI_DEV_GAATHAA.mp3","AO_JI_SHANI_DEV_JI_KO.mp3","SUN_LI_SHANI_DEV_JI_NE.mp3","DEVAA_HE_DEVAA.mp3","HE_SHANI_HUM_PE_RAKH.mp3",
                "HE_SHANE_SHWAR_MERE.mp3","IK_TARA_CHED_TI_ME.mp3","JAAGO_HE_SHANI_RAJ_JI.mp3","JAI_JAI_SHRI_SHANI_RAJ.mp3","JAI_SHRI_SHANI_DEVAA.mp3","KRODHH_SE_APKE_SAB_DARTE.mp3",
                "ME_TO_JAUNGI_SHRI_SHANI.mp3","SARE_JAHAN_KI.mp3","SHANI_DEV_DAYA_KAR.mp3","SURYA_PUTRA_MAHA_BALKAARI.mp3","SHANI_DEV_HAMARA_RUTHAA.mp3","SHANI_DEV_KA_SUMIRAN_KAR.mp3",
                "SHANI_SHINGANA_JO_AAYE.mp3","SHRI_SHANE_SHWARA_MERAA.mp3","SHRI_SHANI_DEVA.mp3","SHRI_SHANI_DEV_JI_KA.mp3","AO_JI_AO_BHAKTA_GAN_SAB.mp3","SHRI_SHIGNA_PUR_JO_AAYE.mp3",
                "SHRI_SHIGNA_PUR_KI_MAHIMAA.mp3"
            },
            {

            },
            {

            },
            {

            },
            {

            },
            {

            }

    };
    /**
     * Full download URLs, each the host from getDomain followed by a fixed path; indexing an empty
     * row, such as [1][0], throws ArrayIndexOutOfBoundsException.
     */
    static String[][] audio_links=new String[][]{
            {
                    domain_name+"/bhaj/Shani_dev_katha/SHRI_SHANI_DEV_KATHAA.mp3",domain_name+"/bhaj/Shani_dev_katha/SHANI_DEV_GAATHAA.mp3",domain_name+"/bhaj/Shani_dev_katha/AO_JI_SHANI_DEV_JI_KO.mp3",
                    domain_name+"/bhaj/Shani_dev_katha/SUN_LI_SHANI_DEV_JI_NE.mp3",domain_name+"/bhaj/Shani_dev_katha/DEVAA_HE_DEVAA.mp3",domain_name+"/bhaj/Shani_dev_katha/HE_SHANI_HUM_PE_RAKH.mp3",
                    domain_name+"/bhaj/Shani_dev_katha/HE_SHANE_SHWAR_MERE.mp3",domain_name+"/bhaj/Shani_dev_katha/IK_TARA_CHED_TI_ME.mp3",domain_name+"/bhaj/Shani_dev_katha/JAAGO_HE_SHANI_RAJ_JI.mp3",
                    domain_name+"/bhaj/Shani_dev_katha/JAI_JAI_SHRI_SHANI_RAJ.mp3",domain_name+"/bhaj/Shani_dev_katha/JAI_SHRI_SHANI_DEVAA.mp3",domain_name+"/bhaj/Shani_dev_katha/KRODHH_SE_APKE_SAB_DARTE.mp3",
                    domain_name+"/bhaj/Shani_dev_katha/ME_TO_JAUNGI_SHRI_SHANI.mp3",domain_name+"/bhaj/Shani_dev_katha/SARE_JAHAN_KI.mp3",domain_name+"/bhaj/Shani_dev_katha/SHANI_DEV_DAYA_KAR.mp3",
                    domain_name+"/bhaj/Shani_dev_katha/SURYA_PUTRA_MAHA_BALKAARI.mp3",domain_name+"/bhaj/Shani_dev_katha/SHANI_DEV_HAMARA_RUTHAA.mp3",domain_name+"/bhaj/Shani_dev_katha/SHANI_DEV_KA_SUMIRAN_KAR.mp3",
                    domain_name+"/bhaj/Shani_dev_katha/SHANI_SHINGANA_JO_AAYE.mp3",domain_name+"/bhaj/Shani_dev_katha/SHRI_SHANE_SHWARA_MERAA.mp3",domain_name+"/bhaj/Shani_dev_katha/SHRI_SHANI_DEVA.mp3",
                    domain_name+"/bhaj/Shani_dev_katha/SHRI_SHANI_DEV_JI_KA.mp3",domain_name+"/bhaj/Shani_dev_katha/AO_JI_AO_BHAKTA_GAN_SAB.mp3",domain_name+"/bhaj/Shani_dev_katha/SHRI_SHIGNA_PUR_JO_AAYE.mp3",
                    domain_name+"/bhaj/Shani_dev_katha/SHRI_SHIGNA_PUR_KI_MAHIMAA.mp3"
            },
            {

            },
            {

            },
            {

            },
            {

            },
            {

            }

    };
    /**
     * Holds one drawable id, so only genre index 0 has an image here.
     */
    static Integer[] genre_images={
        R.drawable.genre1_75,


    };
    static Integer[] audio_images_512={
        R.drawable.genre1,

    };

    static Integer[] mThumbIds=new Integer[]{
    };
    static Integer[] images_full=new Integer[]{
    };

    public static String getDomain(){
        String proto="http://";
        final String name="bbejlftbs";//encrypted using caesar cipher
        final String domain=".in";
        String name_final="";
        for(int i=0;i<name.length();i++){
            char ch=name.charAt(i);
            int ch_ascii=ch;
            if(ch_ascii>96 && ch_ascii<123){
                ch_ascii-=1;
                ch=(char)ch_ascii;
            }
            name_final+=ch;
        }
        return  proto+name_final+domain;
    }
}
