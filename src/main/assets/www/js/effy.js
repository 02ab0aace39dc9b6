var sel = null, fields = [], lastField = '', tagTask = 0, reloadTask = false;

function el(id) { return document.getElementById(id); }
function v(id) { return el(id) ? String(el(id).value) : ''; }
function parse(s) { try { return JSON.parse(s); } catch (e) { return s; } }
function arr(s) { if (!Array.isArray(s)) s = parse(s); return Array.isArray(s) ? s : []; }
function show(id, x) { var e = el(id); if (e) e.textContent = typeof x == 'string' ? x : JSON.stringify(x, null, 1); }
function out(x) { show('out', x); }
function msg(t) { show('msg', t); }

// The Java code sends jQuery-style snippets ($('#id').hide() ...); this covers the calls it makes.
function $(s) {
  var e = document.querySelector(s), o = {};
  function f(fn) { return function (a, b) { if (e) fn(a, b); return o; }; }
  o.hide = o.closeModal = f(function () { e.hidden = true; });
  o.show = f(function () { e.hidden = false; });
  o.html = f(function (h) { e.innerHTML = h; });
  o.empty = f(function () { e.innerHTML = ''; });
  o.remove = f(function () { e.parentNode.removeChild(e); });
  o.prop = f(function (k, x) { e[k] = x; });
  return o;
}

function button(text, fn) {
  var b = document.createElement('button');
  b.type = 'button';
  b.textContent = text;
  b.onclick = fn;
  return b;
}

function item(u, it, key, fn, first) {
  var li = document.createElement('li');
  li.textContent = key && it[key] != null ? it[key] : JSON.stringify(it);
  li.onclick = function () { sel = it; out(it); if (fn) fn(it); };
  u.insertBefore(li, first ? u.firstChild : null);
  return li;
}

function list(id, data, key, fn) {
  var u = el(id);
  if (!u) return [];
  u.innerHTML = '';
  data = arr(data);
  data.forEach(function (it) { item(u, it, key, fn); });
  return data;
}

function load() {}
document.addEventListener('DOMContentLoaded', function () { load(); });

function notifyError(m) { msg(m); }
function hideLoader() { $('#mapLoader').hide(); }
function logo(src) { $('#loginLogo').prop('src', src); }
function setAppVersion(text, isNew) { show('version', text); if (el('update')) el('update').hidden = !isNew; }
function getCheckInDetails() { if (el('checkin')) show('checkin', EffyActivity.getCheckInDetails()); }
function getRoute() { load(); }
function getTasks() { load(); }
function initialize() { load(); }
function reLoad() { load(); }
function onSyncReferesh() { load(); }
function refreshTagPlaceUploaded() { load(); }
function changePlannerSetting() { load(); }
function placeUploaded() { msg('Place uploaded'); load(); }
function rescheduleSuccess() { msg('Task rescheduled'); load(); }
function rescheduleFailure() { notifyError('Reschedule failed'); }
function viewNotifications(data) { list('list', data, 'message'); }
function addSingleNotification(n) { if (el('list')) item(el('list'), n, 'message', null, true); }
function getOrders(order, json, places) { out([order, json, places].join('\n')); }
function reshowFormDetails() { out(EffyActivity.getFormValues()); }
function showAction() { $('#actions').show(); }
function hideButtons() { $('#actions').hide(); }
function linkReplace(url) { location.replace(url); }
function confirmLogout() { if (confirm('Log out?')) EffyActivity.exitConfirmed(); }
function checkModalOpen() { EffyActivity.isModalOpen(false); }
function hideFormFields() { EffyActivity.isModalOpen(false); }
function checkFormExit() { if (confirm('Leave this form?')) EffyActivity.isModalOpen(false); }
function closeProcessModal() { EffyActivity.openHome(); }
function checkPlannerClose() { EffyActivity.openHome(); }
function showPreviewButton() { $('#preview').show(); }
function hidePreviewButton() { $('#preview').hide(); }
function imageCaptured(id) { show('s' + id, 'captured'); }
function imageCapturedOnFaceUnMatch(id) { show('s' + id, ''); }
function addfocus(id) { if (el('f' + id)) el('f' + id).focus(); }
function setBarcode(id, value) { if (el('f' + id)) el('f' + id).value = value; }

function validateCheckIn() {
  if (!EffyActivity.checkPermissions() || !EffyActivity.checkBatteryOptimization()) return;
  if (!EffyActivity.isGPSRunning()) { EffyActivity.enableGps(); return; }
  if (!EffyActivity.isLocationRequiredForCheckin()) return checkIn();
  msg('Getting location...');
  EffyActivity.getCurrentLocation('CheckIn');
}

function checkIn() {
  var r = parse(EffyActivity.checkIn());
  if (r.status == 'OK') {
    if (r.hasform) EffyActivity.openCheckInForm(); else msg('Checked in');
  } else if (r.message) notifyError(r.message);
}

function here() {
  var r = parse(EffyActivity.checkLatLong());
  if (r.status != 'OK') notifyError(r.message);
  return r.status == 'OK' ? r : null;
}

function directTag() {
  var r = here();
  if (!r || !sel) return;
  EffyActivity.setLatLogDirectTag(r.latitude, r.longitude, Number(sel.forminstanceid || 0));
  msg(EffyActivity.directTag());
}

function validateAndOpenPlaceType() {
  if (sel && sel.placestypeid != null && here()) EffyActivity.openPlaceTypeFormFromNew(Number(sel.formid), Number(sel.placestypeid), String(sel.placestype));
}

function retagPlace() {
  if (!tagTask || !here()) return;
  msg(EffyActivity.tagPlace(tagTask) ? 'Place tagged' : 'Place not tagged');
  tagTask = 0;
}

function fid(f, i) { return String(f.id != null ? f.id : f.formfieldid != null ? f.formfieldid : i); }
function kind(f) { return String(f.controlType || '').toLowerCase(); }
function isMedia(t) { return /image|photo|camera|selfie|video|signature/.test(t); }
function geofences() { return EffyActivity.getGeofenceData(false, 0); }

function capture(id, t) {
  var pid = v('pid');
  lastField = id;
  if (/signature/.test(t)) {
    if (pid) EffyActivity.openSignatureActivity(Number(id), '', Number(pid));
    else EffyActivity.openSignatureActivity(Number(id), '');
  } else if (/video/.test(t)) EffyActivity.openVideoCamera(id);
  else if (/selfie/.test(t)) EffyActivity.openFrontCamera(id);
  else if (pid) EffyActivity.openCameraForProduct(id, pid);
  else EffyActivity.openCamera(id);
}

function clearSign(id) {
  var pid = v('pid');
  if (pid) EffyActivity.deleteOrderSignature(Number(id), Number(pid));
  else EffyActivity.deleteSignature(Number(id));
  show('s' + id, '');
}

function preview(id, t) {
  var pid = v('pid'), img = el('img');
  img.src = pid ? 'data:image/jpeg;base64,' + EffyActivity.imageBase64(EffyActivity.checkOrderImageName(id, pid), pid + '/' + id)
    : EffyActivity.getBase64StringFromFieldId(id, t || 'image');
  img.hidden = false;
}

function renderForm(json) {
  var b = el('form'), pid = v('pid');
  fields = arr(json);
  b.innerHTML = '';
  fields.forEach(function (f, i) {
    var id = fid(f, i), t = kind(f), p = document.createElement('p'), c;
    p.appendChild(document.createTextNode((f.fieldName || f.label || f.name || t) + ' '));
    if (isMedia(t)) {
      var state = document.createElement('span');
      state.id = 's' + id;
      if (pid ? EffyActivity.checkOrderImage(id, pid) : EffyActivity.checkImage(id)) state.textContent = 'captured';
      c = button('Take', function () { capture(id, t); });
      p.appendChild(c);
      p.appendChild(button('View', function () { preview(id, t); }));
      if (/signature/.test(t)) p.appendChild(button('Clear', function () { clearSign(id); }));
      p.appendChild(state);
    } else if (t == 'geofence' || f.selectData) {
      c = document.createElement('select');
      c.add(new Option('', ''));
      if (t == 'geofence') {
        EffyActivity.setGeofenceFieldPlaceTypeIds(typeof f.fielddata == 'string' ? f.fielddata : JSON.stringify(f.fielddata || []));
        arr(geofences()).forEach(function (g) { c.add(new Option(g.geofencename, g.geofenceid)); });
        c.onchange = function () { EffyActivity.setSelectedGeofence(c.options[c.selectedIndex].text); };
      } else arr(f.selectData).forEach(function (o) { c.add(new Option(o.value, o.id)); });
    } else {
      c = document.createElement(t == 'textarea' ? 'textarea' : 'input');
      if (/^(number|date|time|email|checkbox)$/.test(t)) c.type = t;
    }
    c.id = 'f' + id;
    if (f.value != null && !isMedia(t)) {
      if (c.type == 'checkbox') c.checked = f.value === true || f.value == 'true'; else c.value = f.geofenceid || f.value;
    }
    if (!c.parentNode) p.appendChild(c);
    if (/barcode|scan/.test(t)) p.appendChild(button('Scan', function () { EffyActivity.barcode(id); }));
    b.appendChild(p);
  });
}

function collect() {
  var pid = v('pid');
  return fields.map(function (f, i) {
    var id = fid(f, i), t = kind(f), c = el('f' + id), r = {}, k;
    for (k in f) r[k] = f[k];
    if (isMedia(t)) r.value = pid ? EffyActivity.checkOrderImageName(id, pid) : EffyActivity.getImageName(id);
    else if (t == 'geofence') {
      r.geofenceid = Number(c.value) || 0;
      r.value = c.selectedIndex > 0 ? c.options[c.selectedIndex].text : '';
    } else r.value = c.type == 'checkbox' ? c.checked : c.value;
    return r;
  });
}
