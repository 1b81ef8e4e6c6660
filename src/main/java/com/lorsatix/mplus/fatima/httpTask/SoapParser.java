/*
 * Converts SOAP responses parsed by ksoap2 into the app's value objects: departments or wards,
 * doctors, patient lists, one patient's details, consent documents, consent form sets, categories,
 * per-doctor consent work items and consent images. Each public static method takes the response's
 * top-level SoapObject and treats a null object, or one holding a single null property, as an
 * empty result. It then walks the child properties in index order and casts each child to a
 * SoapObject. From each child it reads named fields and trims them, and most methods turn a failed
 * lookup or the literal "anyType{}" into an empty string before passing the values to a model
 * constructor or to setters. The methods share no state and can be called in any order.
 */
package com.lorsatix.mplus.fatima.httpTask;

import com.lorsatix.mplus.fatima.model.CategoryVO;
import com.lorsatix.mplus.fatima.model.ConsentImageListVO;
import com.lorsatix.mplus.fatima.model.ConsentListVO;
import com.lorsatix.mplus.fatima.model.ConsentSetListVO;
import com.lorsatix.mplus.fatima.model.ConsentWriteListVO;
import com.lorsatix.mplus.fatima.model.DeptListVO;
import com.lorsatix.mplus.fatima.model.DoctorListVO;
import com.lorsatix.mplus.fatima.model.PatientInfoVO;
import com.lorsatix.mplus.fatima.model.PatientListVO;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * Holds only static methods and a constant, so no instance is needed and nothing carries over from
 * one call to the next.
 */
public class SoapParser {

	private static final String TAG = "SoapParser";

	/**
	 * Builds one DeptListVO per child element from the child's deptcd and deptnm fields, trimmed
	 * of surrounding whitespace. When it returns, the result is a list, empty if there was nothing
	 * to parse, so callers need not check for null. None of the field lookups here sits in a try
	 * block, so any exception raised while reading a child leaves the method and no partial list
	 * is returned.
	 */
	public static ArrayList<DeptListVO> getWardNDeptList(SoapObject _soapObject){
		ArrayList<DeptListVO> retList = new ArrayList<DeptListVO>();
		DeptListVO deptListVO = null;
		SoapObject nObj;

		int itemCount = 0;

		// A null response is accepted and just leaves the item count at zero, so the loop below
		// never dereferences it.
		if(_soapObject != null) {
			itemCount = _soapObject.getPropertyCount();
			// A response with exactly one property whose value is null counts as empty. A count of
			// 1 with a null property 0 becomes 0, and the method returns an empty list instead of
			// failing on the null child below.
			if(itemCount == 1 && _soapObject.getProperty(0) == null) {
				itemCount = 0;
			}
		}

		// Past this point itemCount is at least 1 and _soapObject is non-null, and the loop relies
		// on both.
		if(itemCount != 0) {

			String deptcd, deptnm;

			for (int i=0; i < itemCount; i++){
				// The cast is outside any try block, so every child must itself be a SoapObject; a
				// child of another type throws a ClassCastException out of the method.
				nObj = (SoapObject)_soapObject.getProperty(i);

				// Both fields must be present with non-null values, because an exception from the
				// lookup or from toString on a null value propagates instead of defaulting to an
				// empty string. Trimming turns a value such as " 01 " into "01".
				deptcd = nObj.getProperty("deptcd").toString().trim();
				deptnm = nObj.getProperty("deptnm").toString().trim();

				deptListVO = new DeptListVO(deptcd, deptnm);
				// Items are appended in the order the response lists them, with no sorting and no
				// deduplication, so a repeated deptcd produces two entries.
				retList.add(deptListVO);
			}
		}
		// The list is created before any checks, so a null or empty response returns it empty
		// rather than null.
		return retList;
	}


	/**
	 * Has the same shape as the department parser but reads doctorid and doctornm, producing one
	 * DoctorListVO per child in response order. As there, lookups are unguarded, so a child that
	 * lacks either field or holds a null value makes the whole call throw instead of skipping that
	 * doctor.
	 */
	public static ArrayList<DoctorListVO> getDoctorList(SoapObject _soapObject){
		ArrayList<DoctorListVO> retList = new ArrayList<DoctorListVO>();
		DoctorListVO doctorListVO = null;
		SoapObject nObj;

		int itemCount = 0;

		if(_soapObject != null) {
			itemCount = _soapObject.getPropertyCount();
			// Guards the one-null-property case, which would otherwise reach the cast and the
			// unguarded getProperty calls below with a null child.
			if(itemCount == 1 && _soapObject.getProperty(0) == null) {
				itemCount = 0;
			}
		}

		if(itemCount != 0) {

			String doctorid, doctornm;

			for (int i=0; i < itemCount; i++){
				nObj = (SoapObject)_soapObject.getProperty(i);

				doctorid = nObj.getProperty("doctorid").toString().trim();
				doctornm = nObj.getProperty("doctornm").toString().trim();

				doctorListVO = new DoctorListVO(doctorid, doctornm);
				// No filtering is done: a doctor whose name is empty after trimming is still
				// added.
				retList.add(doctorListVO);
			}
		}
		// Empty when the response is null or carries only a null property; never null itself.
		return retList;
	}


	/**
	 * Turns each child element into a PatientListVO by reading a fixed set of lower-case keyed
	 * fields. Each field is read in its own try block, so a missing key or a null value leaves
	 * only that field empty and the rest of the record still parses. Only a child that is not a
	 * SoapObject stops the whole method. Every value reaches the constructor trimmed, with
	 * "anyType{}" blanked.
	 */
	public static ArrayList<PatientListVO> getPatientList(SoapObject _soapObject){
		ArrayList<PatientListVO> retList = new ArrayList<PatientListVO>();
		PatientListVO patientListVO = null;
		SoapObject nObj;

		int itemCount = 0;

		if(_soapObject != null) {
			itemCount = _soapObject.getPropertyCount();
			if(itemCount == 1 && _soapObject.getProperty(0) == null) {
				itemCount = 0;
			}
		}

		if(itemCount != 0) {

			// Declared once outside the loop and reassigned for every child.
			String pid, indd, cretno, seqno, instCd, hngnm, fsexam, orddeptcd, doctorid, hd, sa, deptnm, deptengabbr, doctornm, diagnm, dschnoti, roomCd, cnst, ordType, boStyle, elbuldbodstat, ordTm, orddrid, orddrnm, orddd, oproomnm, anstReqFlag, anstdrnm, erorddeptnm, ermedispclnm, opcnfmdd, badCd;

			for (int i=0; i < itemCount; i++){
				nObj = (SoapObject)_soapObject.getProperty(i);
				// Each variable is reset before reading a child, so a field absent from this child
				// becomes empty instead of keeping the previous child's value. For example, if
				// child 0 has a roomcd and child 1 does not, child 1 gets an empty roomCd.
				pid = ""; indd = "";	cretno = "";	seqno = ""; 	instCd = ""; 	hngnm = "";	fsexam = "";orddeptcd = "";	doctorid = ""; 	hd = "";		sa = ""; 		deptnm = "";			deptengabbr = "";		doctornm = ""; 		diagnm = "";	dschnoti = "";	roomCd = "";	cnst = "";	ordType = "";	boStyle = "";	elbuldbodstat	= "";	ordTm = "";	orddrid = "";		orddrnm = "";		orddd = "";		oproomnm = "";			anstReqFlag = "";		anstdrnm = "";			erorddeptnm = "";			ermedispclnm = "";		opcnfmdd = "";		badCd="";

				// The empty catch is how defaulting works: on any exception from the lookup, or
				// from toString on a null value, pid keeps the empty string set above. The same
				// pattern repeats for every field below.
				try {
					pid = nObj.getProperty("pid").toString().trim();
				} catch (Exception e) { }

				try {
					indd = nObj.getProperty("indd").toString().trim();
				} catch (Exception e) { }

				try {
					cretno = nObj.getProperty("cretno").toString().trim();
				} catch (Exception e) { }

				try {
					seqno = nObj.getProperty("seqno").toString().trim();
				} catch (Exception e) { }

				try {
					// Keys are the exact element names in the response and can differ from the
					// variable names; here the instcd element fills instCd.
					instCd = nObj.getProperty("instcd").toString().trim();
				} catch (Exception e) { }

				try {
					hngnm = nObj.getProperty("hngnm").toString().trim();
				} catch (Exception e) { }

				try {
					// The element is fsexamflag, though the variable and the constructor slot are
					// called fsexam.
					fsexam = nObj.getProperty("fsexamflag").toString().trim();
				} catch (Exception e) { }

				try {
					orddeptcd = nObj.getProperty("orddeptcd").toString().trim();
				} catch (Exception e) { }

				try {
					doctorid = nObj.getProperty("doctorid").toString().trim();
				} catch (Exception e) { }

				try {
					hd = nObj.getProperty("hd").toString().trim();
				} catch (Exception e) { }

				try {
					sa = nObj.getProperty("sa").toString().trim();
				} catch (Exception e) { }

				try {
					deptnm = nObj.getProperty("deptnm").toString().trim();
				} catch (Exception e) { }

				try {
					deptengabbr = nObj.getProperty("deptengabbr").toString().trim();
				} catch (Exception e) { }

				try {
					doctornm = nObj.getProperty("doctornm").toString().trim();
				} catch (Exception e) { }

				try {
					diagnm = nObj.getProperty("diagnm").toString().trim();
				} catch (Exception e) { }

				try {
					dschnoti = nObj.getProperty("dschnoti").toString().trim();
				} catch (Exception e) { }

				try {
					roomCd = nObj.getProperty("roomcd").toString().trim();
				} catch (Exception e) { }

				try {
					cnst = nObj.getProperty("cnst").toString().trim();
				} catch (Exception e) { }

				try {
					ordType = nObj.getProperty("ordtype").toString().trim();
				} catch (Exception e) { }

				try {
					boStyle = nObj.getProperty("bostyle").toString().trim();
				} catch (Exception e) { }

				try {
					// The key is spelled elbulbodstat, without the d that appears in the variable
					// name. The string must match the element name in the response exactly.
					elbuldbodstat = nObj.getProperty("elbulbodstat").toString().trim();
				} catch (Exception e) { }

				try {
					ordTm = nObj.getProperty("ordtm").toString().trim();
				} catch (Exception e) { }

				try {
					orddrid = nObj.getProperty("orddrid").toString().trim();
				} catch (Exception e) { }

				try {
					orddrnm = nObj.getProperty("orddrnm").toString().trim();
				} catch (Exception e) { }

				try {
					orddd = nObj.getProperty("orddd").toString().trim();
				} catch (Exception e) { }

				try {
					oproomnm = nObj.getProperty("oproomnm").toString().trim();
				} catch (Exception e) { }

				try {
					anstReqFlag = nObj.getProperty("anstreqflag").toString().trim();
				} catch (Exception e) { }

				try {
					anstdrnm = nObj.getProperty("anstdrnm").toString().trim();
				} catch (Exception e) { }

				try {
					erorddeptnm = nObj.getProperty("erorddeptnm").toString().trim();
				} catch (Exception e) { }

				try {
					ermedispclnm = nObj.getProperty("ermedispclnm").toString().trim();
				} catch (Exception e) { }

				try {
					opcnfmdd = nObj.getProperty("opcnfmdd").toString().trim();
				} catch (Exception e) { }

				try {
					badCd = nObj.getProperty("badcd").toString().trim();
				} catch (Exception e) { }

				// empty SOAP elements arrive as "anyType{}" and are treated as blank
				pid 			= (pid.equals("anyType{}")) ? "" 			: pid;
				// Like the pid line, each comparison runs after trim, so only a value that is
				// exactly anyType{} apart from surrounding whitespace is blanked. Text that merely
				// contains it is kept.
				indd 			= (indd.equals("anyType{}")) ? "" 			: indd;
				cretno 			= (cretno.equals("anyType{}")) ? "" 		: cretno;
				seqno 			= (seqno.equals("anyType{}")) ? "" 			: seqno;
				instCd 			= (instCd.equals("anyType{}")) ? "" 		: instCd;
				hngnm 			= (hngnm.equals("anyType{}")) ? "" 			: hngnm;
				fsexam 			= (fsexam.equals("anyType{}")) ? "" 		: fsexam;
				orddeptcd 		= (orddeptcd.equals("anyType{}")) ? "" 		: orddeptcd;
				doctorid 		= (doctorid.equals("anyType{}")) ? "" 		: doctorid;
				hd 				= (hd.equals("anyType{}")) ? "" 			: hd;
				sa 				= (sa.equals("anyType{}")) ? "" 			: sa;
				deptnm 			= (deptnm.equals("anyType{}")) ? "" 		: deptnm;
				deptengabbr 	= (deptengabbr.equals("anyType{}")) ? "" 	: deptengabbr;
				doctornm 		= (doctornm.equals("anyType{}")) ? "" 		: doctornm;
				diagnm 			= (diagnm.equals("anyType{}")) ? "" 		: diagnm;
				dschnoti 		= (dschnoti.equals("anyType{}")) ? "" 		: dschnoti;
				roomCd 			= (roomCd.equals("anyType{}")) ? "" 		: roomCd;
				cnst 			= (cnst.equals("anyType{}")) ? "" 			: cnst;
				ordType 		= (ordType.equals("anyType{}")) ? "" 		: ordType;
				boStyle 		= (boStyle.equals("anyType{}")) ? "" 		: boStyle;
				elbuldbodstat 	= (elbuldbodstat.equals("anyType{}")) ? "" 	: elbuldbodstat;
				ordTm 			= (ordTm.equals("anyType{}")) ? "" 			: ordTm;
				orddrid 		= (orddrid.equals("anyType{}")) ? "" 		: orddrid;
				orddrnm 		= (orddrnm.equals("anyType{}")) ? "" 		: orddrnm;
				orddd 			= (orddd.equals("anyType{}")) ? "" 			: orddd;
				oproomnm 		= (oproomnm.equals("anyType{}")) ? "" 		: oproomnm;
				anstReqFlag 	= (anstReqFlag.equals("anyType{}")) ? "" 	: anstReqFlag;
				anstdrnm 		= (anstdrnm.equals("anyType{}")) ? "" 		: anstdrnm;
				erorddeptnm 	= (erorddeptnm.equals("anyType{}")) ? "" 	: erorddeptnm;
				ermedispclnm 	= (ermedispclnm.equals("anyType{}")) ? "" 	: ermedispclnm;
				opcnfmdd 		= (opcnfmdd.equals("anyType{}")) ? "" 		: opcnfmdd;
				badCd 			= (badCd.equals("anyType{}")) ? "" 			: badCd;

				// The arguments are positional and all Strings, so their order must match the
				// PatientListVO constructor exactly. Swapping two of them would store values in
				// the wrong fields without any compile error.
				patientListVO = new PatientListVO(pid, indd, cretno, seqno, instCd, hngnm, fsexam, orddeptcd, doctorid, hd, sa, deptnm, deptengabbr, doctornm, diagnm, dschnoti, roomCd, cnst, ordType, boStyle, elbuldbodstat, ordTm, orddrid, orddrnm, orddd, oproomnm, anstReqFlag, anstdrnm, erorddeptnm, ermedispclnm, opcnfmdd, badCd);
				retList.add(patientListVO);
			}
		}
		// Never null: an empty list stands for no patients.
		return retList;
	}


	/**
	 * Fills a single PatientInfoVO from the response's children using IO_-prefixed keys. Unlike
	 * the list parsers, it returns null rather than an empty object when the response is null or
	 * holds only a null property, so callers must check for null. When there are several children,
	 * the same object is overwritten for each one, so the result holds the last child's values.
	 */
	public static PatientInfoVO getPatientInfo(SoapObject _soapObject){
		PatientInfoVO patientInfoVO = new PatientInfoVO();
		SoapObject nObj;

		int itemCount = 0;

		if(_soapObject != null) {
			itemCount = _soapObject.getPropertyCount();
			if(itemCount == 1 && _soapObject.getProperty(0) == null) {
				itemCount = 0;
			}
		}

		if(itemCount != 0) {

			String pid, sa, patientNm, juminNo, hosType, ward, roomNo, adDate, dschDd, visitType, deptCd, deptHngNm, deptEngNm, opDeptCd, opDeptNm, opDrId, opDrNm, dxCd, dxNm, bp, dm, heart, kidney, respiration, hx, allergy, drug, smoking, idio, nacrotics, airway, hemorrhage, statusEtc, orderNo, printTime, mainDrId, mainDrNm, ocrCd, inputId, inputNm, signImg, cretNo, zipCdAddr, telNo, insuKind, erDrNm;

			// Each pass sets every field on the one shared patientInfoVO. With three children, the
			// fields end up holding child 2's values, and a field missing from child 2 becomes
			// empty even if child 0 had it.
			for (int i=0; i < itemCount; i++){
				nObj = (SoapObject)_soapObject.getProperty(i);
				// Resetting to empty before each child is what makes a missing field overwrite an
				// earlier child's value with an empty string instead of leaving it in place.
				pid = ""; sa = "";	patientNm = "";	juminNo = ""; 	hosType = ""; 	ward = "";	roomNo = "";;	adDate = ""; dschDd = "";	visitType = ""; 	deptCd = ""; 	deptHngNm = "";		deptEngNm = "";		opDeptCd = ""; 		opDeptNm = "";	opDrId = "";	opDrNm = "";	dxCd = "";	dxNm = "";	bp = "";	dm	= "";	heart	= "";	kidney = "";		respiration = "";		hx = "";		allergy = "";			drug = "";			smoking = "";		idio = "";	nacrotics = "";	airway = ""; 		hemorrhage = ""; orderNo = ""; statusEtc = "";	printTime = "";	mainDrId = "";	mainDrNm = "";	ocrCd = "";	inputId = "";	inputNm = "";	signImg = "";	cretNo = "";	zipCdAddr = "";telNo = "";insuKind = "";erDrNm = "";

				try {
					// Failed lookups and null values are swallowed, leaving the empty default; the
					// same holds for every field read below.
					pid = nObj.getProperty("IO_Pt_ID").toString().trim();
				} catch (Exception e) { }

				try {
					// IO_sex_age_y_m fills sa, and the value is stored as returned, not split into
					// separate parts.
					sa = nObj.getProperty("IO_sex_age_y_m").toString().trim();
				} catch (Exception e) { }

				try {
					patientNm = nObj.getProperty("IO_Pt_Name").toString().trim();
				} catch (Exception e) { }

				try {
					juminNo = nObj.getProperty("IO_JuminNo").toString().trim();
				} catch (Exception e) { }

				try {
					hosType = nObj.getProperty("IO_HosType").toString().trim();
				} catch (Exception e) { }

				try {
					ward = nObj.getProperty("IO_Ward").toString().trim();
				} catch (Exception e) { }

				try {
					roomNo = nObj.getProperty("IO_RoomNo").toString().trim();
				} catch (Exception e) { }

				try {
					adDate = nObj.getProperty("IO_ADdate").toString().trim();
				} catch (Exception e) { }

				try {
					dschDd = nObj.getProperty("IO_Dschdd").toString().trim();
				} catch (Exception e) { }

				try {
					visitType = nObj.getProperty("IO_VisitType").toString().trim();
				} catch (Exception e) { }

				try {
					deptCd = nObj.getProperty("IO_DeptCd").toString().trim();
				} catch (Exception e) { }

				try {
					// IO_DeptNm feeds deptHngNm, and IO_Dept2 just below feeds deptEngNm. The
					// variable names do not follow the keys, so keep each pair together when
					// editing.
					deptHngNm = nObj.getProperty("IO_DeptNm").toString().trim();
				} catch (Exception e) { }

				try {
					deptEngNm = nObj.getProperty("IO_Dept2").toString().trim();
				} catch (Exception e) { }

				try {
					opDeptCd = nObj.getProperty("IO_OPdeptCd").toString().trim();
				} catch (Exception e) { }

				try {
					opDeptNm = nObj.getProperty("IO_OPdeptNm").toString().trim();
				} catch (Exception e) { }

				try {
					opDrId = nObj.getProperty("IO_OPdrId").toString().trim();
				} catch (Exception e) { }

				try {
					opDrNm = nObj.getProperty("IO_OPdrNm").toString().trim();
				} catch (Exception e) { }

				try {
					dxCd = nObj.getProperty("IO_DxCd").toString().trim();
				} catch (Exception e) { }

				try {
					dxNm = nObj.getProperty("IO_DxNm").toString().trim();
				} catch (Exception e) { }

				try {
					bp = nObj.getProperty("IO_bp").toString().trim();
				} catch (Exception e) { }

				try {
					dm = nObj.getProperty("IO_dm").toString().trim();
				} catch (Exception e) { }

				try {
					heart = nObj.getProperty("IO_heart").toString().trim();
				} catch (Exception e) { }

				try {
					kidney = nObj.getProperty("IO_kidney").toString().trim();
				} catch (Exception e) { }

				try {
					respiration = nObj.getProperty("IO_respiration").toString().trim();
				} catch (Exception e) { }

				try {
					hx = nObj.getProperty("IO_hx").toString().trim();
				} catch (Exception e) { }

				try {
					allergy = nObj.getProperty("IO_allergy").toString().trim();
				} catch (Exception e) { }

				try {
					drug = nObj.getProperty("IO_drug").toString().trim();
				} catch (Exception e) { }

				try {
					smoking = nObj.getProperty("IO_smoking").toString().trim();
				} catch (Exception e) { }

				try {
					idio = nObj.getProperty("IO_idio").toString().trim();
				} catch (Exception e) { }

				try {
					nacrotics = nObj.getProperty("IO_nacrotics").toString().trim();
				} catch (Exception e) { }

				try {
					airway = nObj.getProperty("IO_airway").toString().trim();
				} catch (Exception e) { }

				try {
					hemorrhage = nObj.getProperty("IO_hemorrhage").toString().trim();
				} catch (Exception e) { }

				try {
					statusEtc = nObj.getProperty("IO_status_etc").toString().trim();
				} catch (Exception e) { }

				try {
					orderNo = nObj.getProperty("IO_OrderNo").toString().trim();
				} catch (Exception e) { }

				try {
					printTime = nObj.getProperty("IO_PrintTime").toString().trim();
				} catch (Exception e) { }

				try {
					mainDrId = nObj.getProperty("IO_MaindrId").toString().trim();
				} catch (Exception e) { }

				try {
					mainDrNm = nObj.getProperty("IO_MaindrNm").toString().trim();
				} catch (Exception e) { }

				try {
					ocrCd = nObj.getProperty("IO_OcrCd").toString().trim();
				} catch (Exception e) { }

				try {
					inputId = nObj.getProperty("IO_InputId").toString().trim();
				} catch (Exception e) { }

				try {
					inputNm = nObj.getProperty("IO_InputNm").toString().trim();
				} catch (Exception e) { }

				try {
					// The sign image arrives as a string field and is stored as trimmed text like
					// every other value; nothing here decodes it.
					signImg = nObj.getProperty("IO_SignImg").toString().trim();
				} catch (Exception e) { }

				try {
					cretNo = nObj.getProperty("IO_CretNo").toString().trim();
				} catch (Exception e) { }

				try {
					zipCdAddr = nObj.getProperty("IO_Zipcdaddr").toString().trim();
				} catch (Exception e) { }

				try {
					telNo = nObj.getProperty("IO_Tel").toString().trim();
				} catch (Exception e) { }

				try {
					insuKind = nObj.getProperty("IO_Insukind").toString().trim();
				} catch (Exception e) { }

				try {
					erDrNm = nObj.getProperty("IO_ErdrNm").toString().trim();
				} catch (Exception e) { }


				// Blanking runs before the setters, so the value object never receives the
				// anyType{} marker for any of these fields.
				pid 			= (pid.equals("anyType{}")) ? "" 			: pid;
				sa 				= (sa.equals("anyType{}")) ? "" 			: sa;
				patientNm 		= (patientNm.equals("anyType{}")) ? "" 		: patientNm;
				juminNo 		= (juminNo.equals("anyType{}")) ? "" 		: juminNo;
				hosType 		= (hosType.equals("anyType{}")) ? "" 		: hosType;
				ward 			= (ward.equals("anyType{}")) ? "" 			: ward;
				roomNo 			= (roomNo.equals("anyType{}")) ? "" 		: roomNo;
				adDate 			= (adDate.equals("anyType{}")) ? "" 		: adDate;
				dschDd 			= (dschDd.equals("anyType{}")) ? "" 		: dschDd;
				visitType 		= (visitType.equals("anyType{}")) ? "" 		: visitType;
				deptCd 			= (deptCd.equals("anyType{}")) ? "" 		: deptCd;
				deptHngNm 		= (deptHngNm.equals("anyType{}")) ? "" 		: deptHngNm;
				deptEngNm 		= (deptEngNm.equals("anyType{}")) ? "" 		: deptEngNm;
				opDeptCd 		= (opDeptCd.equals("anyType{}")) ? "" 		: opDeptCd;
				opDeptNm 		= (opDeptNm.equals("anyType{}")) ? "" 		: opDeptNm;
				opDrId 			= (opDrId.equals("anyType{}")) ? "" 		: opDrId;
				opDrNm 			= (opDrNm.equals("anyType{}")) ? "" 		: opDrNm;
				dxCd 			= (dxCd.equals("anyType{}")) ? "" 			: dxCd;
				dxNm 			= (dxNm.equals("anyType{}")) ? "" 			: dxNm;
				bp 				= (bp.equals("anyType{}")) ? "" 			: bp;
				dm 				= (dm.equals("anyType{}")) ? "" 			: dm;
				heart 			= (heart.equals("anyType{}")) ? "" 			: heart;
				kidney 			= (kidney.equals("anyType{}")) ? "" 		: kidney;
				respiration 	= (respiration.equals("anyType{}")) ? "" 	: respiration;
				hx 				= (hx.equals("anyType{}")) ? "" 			: hx;
				allergy 		= (allergy.equals("anyType{}")) ? "" 		: allergy;
				drug 			= (drug.equals("anyType{}")) ? "" 			: drug;
				smoking 		= (smoking.equals("anyType{}")) ? "" 		: smoking;
				idio 			= (idio.equals("anyType{}")) ? "" 			: idio;
				nacrotics 		= (nacrotics.equals("anyType{}")) ? "" 		: nacrotics;
				airway 			= (airway.equals("anyType{}")) ? "" 		: airway;
				hemorrhage 		= (hemorrhage.equals("anyType{}")) ? "" 	: hemorrhage;
				statusEtc 		= (statusEtc.equals("anyType{}")) ? "" 		: statusEtc;
				orderNo 		= (orderNo.equals("anyType{}")) ? "" 		: orderNo;
				printTime 		= (printTime.equals("anyType{}")) ? "" 		: printTime;
				mainDrId 		= (mainDrId.equals("anyType{}")) ? "" 		: mainDrId;
				mainDrNm 		= (mainDrNm.equals("anyType{}")) ? "" 		: mainDrNm;
				ocrCd 			= (ocrCd.equals("anyType{}")) ? "" 			: ocrCd;
				inputId 		= (inputId.equals("anyType{}")) ? "" 		: inputId;
				inputNm 		= (inputNm.equals("anyType{}")) ? "" 		: inputNm;
				signImg 		= (signImg.equals("anyType{}")) ? "" 		: signImg;
				cretNo 			= (cretNo.equals("anyType{}")) ? "" 		: cretNo;
				zipCdAddr 		= (zipCdAddr.equals("anyType{}")) ? "" 		: zipCdAddr;
				telNo 			= (telNo.equals("anyType{}")) ? "" 			: telNo;
				insuKind 		= (insuKind.equals("anyType{}")) ? "" 		: insuKind;
				erDrNm 			= (erDrNm.equals("anyType{}")) ? "" 		: erDrNm;

				// The setters write into the object created before the loop, not a fresh one per
				// child, which is why later children replace earlier values.
				patientInfoVO.setPid(pid);
				patientInfoVO.setSa(sa);
				patientInfoVO.setPatientNm(patientNm);
				patientInfoVO.setJuminNo(juminNo);
				patientInfoVO.setHosType(hosType);
				patientInfoVO.setWard(ward);
				patientInfoVO.setRoomNo(roomNo);
				patientInfoVO.setAdDate(adDate);
				patientInfoVO.setDschDd(dschDd);
				patientInfoVO.setVisitType(visitType);
				patientInfoVO.setDeptCd(deptCd);
				patientInfoVO.setDeptHngNm(deptHngNm);
				patientInfoVO.setDeptEngNm(deptEngNm);
				patientInfoVO.setOpDeptCd(opDeptCd);
				patientInfoVO.setOpDeptNm(opDeptNm);
				patientInfoVO.setOpDrId(opDrId);
				patientInfoVO.setOpDrNm(opDrNm);
				patientInfoVO.setDxCd(dxCd);
				patientInfoVO.setDxNm(dxNm);
				patientInfoVO.setBp(bp);
				patientInfoVO.setDm(dm);
				patientInfoVO.setHeart(heart);
				patientInfoVO.setKidney(kidney);
				patientInfoVO.setRespiration(respiration);
				patientInfoVO.setHx(hx);
				patientInfoVO.setAllergy(allergy);
				patientInfoVO.setDrug(drug);
				patientInfoVO.setSmoking(smoking);
				patientInfoVO.setIdio(idio);
				patientInfoVO.setNacrotics(nacrotics);
				patientInfoVO.setAirway(airway);
				patientInfoVO.setHemorrhage(hemorrhage);
				patientInfoVO.setStatusEtc(statusEtc);
				patientInfoVO.setOrderNo(orderNo);
				patientInfoVO.setPrintTime(printTime);
				patientInfoVO.setMainDrId(mainDrId);
				patientInfoVO.setMainDrNm(mainDrNm);
				patientInfoVO.setOcrCd(ocrCd);
				patientInfoVO.setInputId(inputId);
				patientInfoVO.setInputNm(inputNm);
				patientInfoVO.setSignImg(signImg);
				patientInfoVO.setCretNo(cretNo);
				patientInfoVO.setZipCdAddr(zipCdAddr);
				patientInfoVO.setTelNo(telNo);
				patientInfoVO.setInsuKind(insuKind);
				patientInfoVO.setErDrNm(erDrNm);
			}
		}else{
			// Empty or null input yields null here, in contrast to the other methods, which return
			// empty lists.
			patientInfoVO = null;
		}
		// Non-null only when at least one child was read.
		return patientInfoVO;
	}

	/**
	 * Maps each child to a ConsentListVO using capitalised keys such as ConsentMstRid and
	 * FormGuid. Every field defaults to empty on a failed or null lookup and on anyType{}, so the
	 * list has one entry per child even when children are sparse.
	 */
	public static ArrayList<ConsentListVO> getConsentList(SoapObject _soapObject){
		ArrayList<ConsentListVO> retList = new ArrayList<ConsentListVO>();
		ConsentListVO consentListVO = null;
		SoapObject nObj;

		int itemCount = 0;

		if(_soapObject != null) {
			itemCount = _soapObject.getPropertyCount();
			// As elsewhere, a single null property is treated as an empty result and produces an
			// empty list.
			if(itemCount == 1 && _soapObject.getProperty(0) == null) {
				itemCount = 0;
			}
		}

		if(itemCount != 0) {

			// The declaration order here is not the constructor order; the constructor call below
			// shows where consentStateDisp and consentState go.
			String consentMstRid, consentState, consentName, hosType, patientCode, visitType, orderNo, orderCd,
					orderNm, clnDeptCd, clnDeptNm, ward, roomCd, formRid, formCd, formGuid, prntCnt, ocrNumber, consentStateDisp,
					cosignDcId, cosignDcName, createUserId, createUserName, createDateTime, clnDate, cretno, ocrTagYN;

			for (int i=0; i < itemCount; i++){
				nObj = (SoapObject)_soapObject.getProperty(i);

				// Any new field needs an entry here. It is assigned only inside a try block below,
				// so without this reset Java would reject its later use as possibly unassigned.
				consentMstRid 		= ""; consentState 		= ""; consentName 	= ""; hosType 	= "";  patientCode 	= "";  visitType 		= "";	orderNo 	= "";	orderCd 	= "";  orderNm 	= "";
				clnDeptCd 		= ""; clnDeptNm 		= ""; ward 			= ""; roomCd 	= "";  formRid 		= "";  formCd 			= ""; 	formGuid 	= ""; 	prntCnt 	= "";  ocrNumber 	= "";
				consentStateDisp 	= ""; cosignDcId 		= ""; cosignDcName 	= ""; createUserId  = "";  createUserName 	= "";  createDateTime 	= ""; 	clnDate 	= ""; 	cretno 		= ""; ocrTagYN 		= "";


				try {
					consentMstRid = nObj.getProperty("ConsentMstRid").toString().trim();
				} catch (Exception e) { }

				// ConsentStateDisp is read second and ConsentState much later. They are separate
				// fields with their own argument slots, not one value read twice.
				try {
					consentStateDisp = nObj.getProperty("ConsentStateDisp").toString().trim();
				} catch (Exception e) { }

				try {
					consentName = nObj.getProperty("ConsentName").toString().trim();
				} catch (Exception e) { }

				try {
					hosType = nObj.getProperty("HosType").toString().trim();
				} catch (Exception e) { }

				try {
					patientCode = nObj.getProperty("PatientCode").toString().trim();
				} catch (Exception e) { }

				try {
					visitType = nObj.getProperty("VisitType").toString().trim();
				} catch (Exception e) { }

				try {
					// This key starts with a lower-case o, unlike its neighbours. The name must
					// match the response element exactly, so do not change its case.
					orderNo = nObj.getProperty("orderNo").toString().trim();
				} catch (Exception e) { }

				try {
					orderCd = nObj.getProperty("OrderCd").toString().trim();
				} catch (Exception e) { }

				try {
					orderNm = nObj.getProperty("OrderNm").toString().trim();
				} catch (Exception e) { }

				try {
					clnDeptCd = nObj.getProperty("ClnDeptCd").toString().trim();
				} catch (Exception e) { }

				try {
					clnDeptNm = nObj.getProperty("ClnDeptNm").toString().trim();
				} catch (Exception e) { }

				try {
					ward = nObj.getProperty("Ward").toString().trim();
				} catch (Exception e) { }

				try {
					roomCd = nObj.getProperty("RoomCd").toString().trim();
				} catch (Exception e) { }

				try {
					formRid = nObj.getProperty("FormRid").toString().trim();
				} catch (Exception e) { }

				try {
					formCd = nObj.getProperty("FormCd").toString().trim();
				} catch (Exception e) { }

				try {
					formGuid = nObj.getProperty("FormGuid").toString().trim();
				} catch (Exception e) { }

				try {
					prntCnt = nObj.getProperty("PrntCnt").toString().trim();
				} catch (Exception e) { }

				try {
					ocrNumber = nObj.getProperty("OcrNumber").toString().trim();
				} catch (Exception e) { }

				try {
					consentState = nObj.getProperty("ConsentState").toString().trim();
				} catch (Exception e) { }

				try {
					cosignDcId = nObj.getProperty("CosignDcId").toString().trim();
				} catch (Exception e) { }

				try {
					cosignDcName = nObj.getProperty("CosignDcName").toString().trim();
				} catch (Exception e) { }

				try {
					createUserId = nObj.getProperty("CreateUserId").toString().trim();
				} catch (Exception e) { }

				try {
					createUserName = nObj.getProperty("CreateUserName").toString().trim();
				} catch (Exception e) { }

				try {
					createDateTime = nObj.getProperty("CreateDateTime").toString().trim();
				} catch (Exception e) { }

				try {
					clnDate = nObj.getProperty("ClnDate").toString().trim();
				} catch (Exception e) { }

				try {
					cretno = nObj.getProperty("Cretno").toString().trim();
				} catch (Exception e) { }

				try {
					ocrTagYN = nObj.getProperty("OcrTagYN").toString().trim();
				} catch (Exception e) { }

				consentMstRid 		= (consentMstRid.equals("anyType{}")) ? "" 			: consentMstRid;
				consentStateDisp 	= (consentStateDisp.equals("anyType{}")) ? "" 		: consentStateDisp;
				consentName 		= (consentName.equals("anyType{}")) ? "" 			: consentName;
				hosType 			= (hosType.equals("anyType{}")) ? "" 				: hosType;
				patientCode			= (patientCode.equals("anyType{}")) ? "" 			: patientCode;
				visitType 			= (visitType.equals("anyType{}")) ? "" 				: visitType;
				orderNo 			= (orderNo.equals("anyType{}")) ? "" 				: orderNo;
				orderCd 			= (orderCd.equals("anyType{}")) ? "" 				: orderCd;
				orderNm 			= (orderNm.equals("anyType{}")) ? "" 				: orderNm;
				clnDeptCd 			= (clnDeptCd.equals("anyType{}")) ? "" 				: clnDeptCd;
				clnDeptNm 			= (clnDeptNm.equals("anyType{}")) ? "" 				: clnDeptNm;
				ward 				= (ward.equals("anyType{}")) ? "" 					: ward;
				roomCd				= (roomCd.equals("anyType{}")) ? "" 				: roomCd;
				formRid 			= (formRid.equals("anyType{}")) ? "" 				: formRid;
				formCd 				= (formCd.equals("anyType{}")) ? "" 				: formCd;
				formGuid 			= (formGuid.equals("anyType{}")) ? "" 				: formGuid;
				prntCnt 			= (prntCnt.equals("anyType{}")) ? "" 				: prntCnt;
				ocrNumber 			= (ocrNumber.equals("anyType{}")) ? "" 				: ocrNumber;
				consentState 		= (consentState.equals("anyType{}")) ? "" 			: consentState;
				cosignDcId 			= (cosignDcId.equals("anyType{}")) ? "" 			: cosignDcId;
				cosignDcName 		= (cosignDcName.equals("anyType{}")) ? "" 			: cosignDcName;
				createUserId 		= (createUserId.equals("anyType{}")) ? "" 			: createUserId;
				createUserName 		= (createUserName.equals("anyType{}")) ? "" 		: createUserName;
				createDateTime 		= (createDateTime.equals("anyType{}")) ? "" 		: createDateTime;
				clnDate 			= (clnDate.equals("anyType{}")) ? "" 				: clnDate;
				cretno 				= (cretno.equals("anyType{}")) ? "" 				: cretno;
				ocrTagYN 			= (ocrTagYN.equals("anyType{}")) ? "" 				: ocrTagYN;

				// The arguments are positional Strings: consentStateDisp goes second and
				// consentState nineteenth. They must line up with the ConsentListVO constructor's
				// parameter order, not with the declaration list above.
				consentListVO = new ConsentListVO(consentMstRid, consentStateDisp, consentName, hosType, patientCode, visitType, orderNo, orderCd, orderNm, clnDeptCd, clnDeptNm, ward, roomCd, formRid, formCd, formGuid, prntCnt, ocrNumber, consentState, cosignDcId, cosignDcName, createUserId, createUserName, createDateTime, clnDate, cretno, ocrTagYN);
				retList.add(consentListVO);
			}
		}
		// Empty list when nothing was returned.
		return retList;
	}



	/**
	 * Builds ConsentSetListVO entries for form sets, and _consentListType decides whether the
	 * category path is kept. _consentListType must not be null, because equals is called on it for
	 * every child; it is not read when the response is empty.
	 */
	public static ArrayList<ConsentSetListVO> getConsentSetList(SoapObject _soapObject, String _consentListType){
		ArrayList<ConsentSetListVO> retList = new ArrayList<ConsentSetListVO>();
		ConsentSetListVO consentSetListVO = null;
		SoapObject nObj;

		int itemCount = 0;

		if(_soapObject != null) {
			itemCount = _soapObject.getPropertyCount();
			if(itemCount == 1 && _soapObject.getProperty(0) == null) {
				itemCount = 0;
			}
		}

		if(itemCount != 0) {

			String formRid, formGuid, formCd, formName, setAuth, fullCategoryName, prntCnt, printOnly, ocrTagYN;

			for (int i=0; i < itemCount; i++){
				nObj = (SoapObject)_soapObject.getProperty(i);

				// Per-child reset, as in the other parsers, so no value leaks from the previous
				// form.
				formRid 			= ""; formGuid 					= ""; formCd = ""; formName 	= ""; setAuth 	= "";  fullCategoryName = ""; prntCnt = "";  printOnly = ""; ocrTagYN = "";


				try {
					formRid = nObj.getProperty("FormRid").toString().trim();
				} catch (Exception e) { }

				try {
					formGuid = nObj.getProperty("FormGuid").toString().trim();
				} catch (Exception e) { }

				try {
					formCd = nObj.getProperty("FormCd").toString().trim();
				} catch (Exception e) { }

				try {
					formName = nObj.getProperty("FormName").toString().trim();
				} catch (Exception e) { }

				try {
					setAuth = nObj.getProperty("SetAuth").toString().trim();
				} catch (Exception e) { }

				try {
					// FullCategoryName is read for every child, even when it is discarded below.
					fullCategoryName = nObj.getProperty("FullCategoryName").toString().trim();
				} catch (Exception e) { }

				try {
					prntCnt = nObj.getProperty("PrntCnt").toString().trim();
				} catch (Exception e) { }

				try {
					printOnly = nObj.getProperty("PrintOnly").toString().trim();
				} catch (Exception e) { }

				try {
					ocrTagYN = nObj.getProperty("OcrTagYN").toString().trim();
				} catch (Exception e) { }

				// These blanking lines cover every field except fullCategoryName, which is handled
				// separately below.
				formRid 			= (formRid.equals("anyType{}")) ? "" 				: formRid;
				formGuid 			= (formGuid.equals("anyType{}")) ? "" 				: formGuid;
				formCd 				= (formCd.equals("anyType{}")) ? "" 				: formCd;
				formName 			= (formName.equals("anyType{}")) ? "" 				: formName;
				setAuth 			= (setAuth.equals("anyType{}")) ? ""		 		: setAuth;
				prntCnt 			= (prntCnt.equals("anyType{}")) ? "" 				: prntCnt;
				printOnly 			= (printOnly.equals("anyType{}")) ? "" 				: printOnly;
				ocrTagYN 			= (ocrTagYN.equals("anyType{}")) ? "" 				: ocrTagYN;

				// When the caller passes exactly "GetConsentSetList", the category path becomes an
				// empty string whatever the response held. For any other list type, the trimmed
				// value is passed through as read.
				fullCategoryName 	= (_consentListType.equals("GetConsentSetList")) ? "" : (fullCategoryName);

				// The constructor takes nine positional Strings in this order, with the category
				// path sixth.
				consentSetListVO = new ConsentSetListVO(formRid, formGuid, formCd, formName, setAuth, fullCategoryName, prntCnt, printOnly, ocrTagYN);
				retList.add(consentSetListVO);
			}
		}
		return retList;
	}


	/**
	 * Reads CategoryType, CategoryId and CategoryName from each child into a CategoryVO,
	 * defaulting any unreadable or anyType{} value to empty. A child with none of the three fields
	 * still produces a CategoryVO whose values are all empty strings.
	 */
	public static ArrayList<CategoryVO> getCategoryList(SoapObject _soapObject){
		ArrayList<CategoryVO> retList = new ArrayList<CategoryVO>();
		CategoryVO categoryVO = null;
		SoapObject nObj;

		int itemCount = 0;

		if(_soapObject != null) {
			itemCount = _soapObject.getPropertyCount();
			if(itemCount == 1 && _soapObject.getProperty(0) == null) {
				itemCount = 0;
			}
		}

		if(itemCount != 0) {

			String categoryType, categoryId, categoryName;

			for (int i=0; i < itemCount; i++){
				nObj = (SoapObject)_soapObject.getProperty(i);

				// This reset is needed because each variable is otherwise assigned only inside a
				// try, and it also keeps one child's values from reaching the next.
				categoryType 	= ""; categoryId = ""; categoryName = "";

				try {
					categoryType = nObj.getProperty("CategoryType").toString().trim();
				} catch (Exception e) { }

				try {
					categoryId = nObj.getProperty("CategoryId").toString().trim();
				} catch (Exception e) { }

				try {
					categoryName = nObj.getProperty("CategoryName").toString().trim();
				} catch (Exception e) { }

				categoryType = (categoryType.equals("anyType{}")) ? "" : categoryType;
				categoryId = (categoryId.equals("anyType{}")) ? "" : categoryId;
				categoryName = (categoryName.equals("anyType{}")) ? "" : categoryName;

				// One entry per child, in response order.
				categoryVO = new CategoryVO(categoryType, categoryId, categoryName);
				retList.add(categoryVO);
			}
		}
		return retList;
	}




	/**
	 * Parses per-doctor consent work items into ConsentWriteListVO objects, reading all-lower-case
	 * keys such as formcd and consentmstrid. Fields follow the same rule as the other guarded
	 * parsers: a failed lookup, a null value or anyType{} becomes an empty string. The list is
	 * empty when the response is null or is a lone null property.
	 */
	public static ArrayList<ConsentWriteListVO> getUnfinishedListPerDoctor(SoapObject _soapObject){
		ArrayList<ConsentWriteListVO> retList = new ArrayList<ConsentWriteListVO>();
		ConsentWriteListVO consentWriteListVO = null;
		SoapObject nObj;

		int itemCount = 0;

		if(_soapObject != null) {
			itemCount = _soapObject.getPropertyCount();
			if(itemCount == 1 && _soapObject.getProperty(0) == null) {
				itemCount = 0;
			}
		}

		if(itemCount != 0) {

			String pid, formCd, formNm, hngnm, orderdate, printOnly, certtarget, consentstate, consentmstrid, orddd, ordtype, orddeptcd, orderNo,
					ordercd, ocrnumber, cretno, createusername, formrid, formguid;

			for (int i=0; i < itemCount; i++){
				nObj = (SoapObject)_soapObject.getProperty(i);
				// Every field is cleared before each child, so values cannot carry over from one
				// work item to the next.
				pid = "";	formCd = "";formNm = "";	hngnm = "";	orderdate = ""; 	printOnly = ""; certtarget = ""; consentstate = "";		consentmstrid = "";		 orddd = ""; 	ordtype = ""; 	orddeptcd = "";  orderNo = ""; 		ordercd = ""; 		ocrnumber	= "";	cretno = ""; 	 createusername = "";  formrid = ""; 	formguid = "";

				try {
					pid = nObj.getProperty("pid").toString().trim();
				} catch (Exception e) { }

				try {
					formCd = nObj.getProperty("formcd").toString().trim();
				} catch (Exception e) { }

				try {
					formNm = nObj.getProperty("formnm").toString().trim();
				} catch (Exception e) { }

				try {
					hngnm = nObj.getProperty("hngnm").toString().trim();
				} catch (Exception e) { }

				try {
					orderdate = nObj.getProperty("orderdate").toString().trim();
				} catch (Exception e) { }

				try {
					printOnly = nObj.getProperty("printonly").toString().trim();
				} catch (Exception e) { }

				try {
					certtarget = nObj.getProperty("certtarget").toString().trim();
				} catch (Exception e) { }

				try {
					consentstate = nObj.getProperty("consentstate").toString().trim();
				} catch (Exception e) { }

				try {
					consentmstrid = nObj.getProperty("consentmstrid").toString().trim();
				} catch (Exception e) { }

				try {
					orddd = nObj.getProperty("orddd").toString().trim();
				} catch (Exception e) { }

				try {
					ordtype = nObj.getProperty("ordtype").toString().trim();
				} catch (Exception e) { }

				try {
					orddeptcd = nObj.getProperty("orddeptcd").toString().trim();
				} catch (Exception e) { }

				try {
					// The element is orderno in lower case while the variable is orderNo; only the
					// key string has to match the response.
					orderNo = nObj.getProperty("orderno").toString().trim();
				} catch (Exception e) { }

				try {
					ordercd = nObj.getProperty("ordercd").toString().trim();
				} catch (Exception e) { }

				try {
					ocrnumber = nObj.getProperty("ocrnumber").toString().trim();
				} catch (Exception e) { }

				try {
					cretno = nObj.getProperty("cretno").toString().trim();
				} catch (Exception e) { }

				try {
					createusername = nObj.getProperty("createusername").toString().trim();
				} catch (Exception e) { }

				try {
					formrid = nObj.getProperty("formrid").toString().trim();
				} catch (Exception e) { }

				try {
					formguid = nObj.getProperty("formguid").toString().trim();
				} catch (Exception e) { }

				// empty SOAP elements arrive as "anyType{}" and are treated as blank
				pid = (pid.equals("anyType{}")) ? "" : pid;
				formCd = (formCd.equals("anyType{}")) ? "" : formCd;
				formNm = (formNm.equals("anyType{}")) ? "" : formNm;
				hngnm = (hngnm.equals("anyType{}")) ? "" : hngnm;
				orderdate = (orderdate.equals("anyType{}")) ? "" : orderdate;
				printOnly = (printOnly.equals("anyType{}")) ? "" : printOnly;
				certtarget = (certtarget.equals("anyType{}")) ? "" : certtarget;
				consentstate = (consentstate.equals("anyType{}")) ? "" : consentstate;
				consentmstrid = (consentmstrid.equals("anyType{}")) ? "" : consentmstrid;
				orddd = (orddd.equals("anyType{}")) ? "" : orddd;
				ordtype = (ordtype.equals("anyType{}")) ? "" : ordtype;
				orddeptcd = (orddeptcd.equals("anyType{}")) ? "" : orddeptcd;
				orderNo = (orderNo.equals("anyType{}")) ? "" : orderNo;
				ordercd = (ordercd.equals("anyType{}")) ? "" : ordercd;
				ocrnumber = (ocrnumber.equals("anyType{}")) ? "" : ocrnumber;
				cretno = (cretno.equals("anyType{}")) ? "" : cretno;
				createusername = (createusername.equals("anyType{}")) ? "" : createusername;
				formrid = (formrid.equals("anyType{}")) ? "" : formrid;
				formguid = (formguid.equals("anyType{}")) ? "" : formguid;
				// Arguments follow the ConsentWriteListVO constructor's order, and all are Strings.
				consentWriteListVO = new ConsentWriteListVO(pid,formCd,formNm,hngnm,orderdate,printOnly,certtarget,consentstate,consentmstrid,orddd,ordtype,orddeptcd,orderNo,ordercd,ocrnumber,cretno,createusername,formrid,formguid);
				// Appended in response order, one work item per child.
				retList.add(consentWriteListVO);
			}
		}
		// Never null; an empty list means no unfinished items.
		return retList;
	}

	/**
	 * Converts image rows into ConsentImageListVO objects, using keys such as ConsentImageRid and
	 * ImagePath. There is no separate item-count guard around the loop: with a count of zero the
	 * loop body never runs, and that also covers a null response.
	 */
	public static ArrayList<ConsentImageListVO> getConsentImageList(SoapObject _soapObject){

		ArrayList<ConsentImageListVO> retList = new ArrayList<ConsentImageListVO>();
		ConsentImageListVO consentImageListVO = null;
		SoapObject nObj;

		// Declared at method scope and reset inside the loop for each child.
		String _consentMstRid, _consentImageRid, _formRid, _imagePath, _imageFileName, _completeYn, _createUserId, _createDateTime;
		int itemCount = 0;

		if(_soapObject != null) {
			itemCount = _soapObject.getPropertyCount();
			if(itemCount == 1 && _soapObject.getProperty(0) == null) {
				// A lone null property is treated as no rows, since casting it and reading from it
				// would fail.
				itemCount = 0;
			}
		}

		// When _soapObject is null, itemCount stays 0, so the loop condition fails before
		// getProperty is ever called on it.
		for (int i=0; i<itemCount; i++){
			nObj = (SoapObject)_soapObject.getProperty(i);
			_consentMstRid = ""; _consentImageRid = ""; _formRid = "";		_imagePath = ""; 		_imageFileName = ""; 	_completeYn = "";		_createUserId = ""; 	_createDateTime = "";

			try {
				_consentMstRid = nObj.getProperty("ConsentMstRid").toString().trim();
			} catch (Exception e) { }

			try {
				_consentImageRid = nObj.getProperty("ConsentImageRid").toString().trim();
			} catch (Exception e) { }

			try {
				_formRid = nObj.getProperty("FormRid").toString().trim();
			} catch (Exception e) { }

			try {
				_imagePath = nObj.getProperty("ImagePath").toString().trim();
			} catch (Exception e) { }

			try {
				// The key is ImageFilename with a lower-case n, and CreateDatetime below uses a
				// lower-case t. Both differ from the casing of the variable names and must match
				// the response.
				_imageFileName = nObj.getProperty("ImageFilename").toString().trim();
			} catch (Exception e) { }

			try {
				_completeYn = nObj.getProperty("CompleteYn").toString().trim();
			} catch (Exception e) { }

			try {
				_createUserId = nObj.getProperty("CreateUserId").toString().trim();
			} catch (Exception e) { }

			try {
				_createDateTime = nObj.getProperty("CreateDatetime").toString().trim();
			} catch (Exception e) { }

			_consentMstRid 		= (_consentMstRid.equals("anyType{}")) ? "" 		: _consentMstRid;
			_consentImageRid 	= (_consentImageRid.equals("anyType{}")) ? "" 		: _consentImageRid;
			_formRid 			= (_formRid.equals("anyType{}")) ? ""				: _formRid;
			_imagePath 			= (_imagePath.equals("anyType{}")) ? "" 			: _imagePath;
			_imageFileName 		= (_imageFileName.equals("anyType{}")) ? ""			: _imageFileName;
			_completeYn 		= (_completeYn.equals("anyType{}")) ? "" 			: _completeYn;
			_createUserId 		= (_createUserId.equals("anyType{}")) ? ""	 		: _createUserId;
			_createDateTime 	= (_createDateTime.equals("anyType{}")) ? "" 		: _createDateTime;

			// Eight positional Strings, with the identifiers first and the creator details last.
			consentImageListVO = new ConsentImageListVO(_consentMstRid, _consentImageRid, _formRid, _imagePath, _imageFileName, _completeYn, _createUserId, _createDateTime);
			retList.add(consentImageListVO);
		}
		// Empty list when there were no children.
		return retList;
	}
}
