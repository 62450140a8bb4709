// The map page's script, shared by index.html (tablet) and index_smart.html (phone). The app
// drives it with javascript: calls (ECO.i.*, ECO.component.*) and reads the navigations it sends,
// myapp::<action>::<param>. No map service is used: the page shows as text what each call gives.
var ECO = { i: {}, component: {} };

ECO.send = function (action) {
    window.location.href = 'myapp::' + action;
};

// Creates an element with its text under parent; a given action is sent when it is tapped.
ECO.el = function (tag, text, parent, action) {
    var el = document.createElement(tag);
    if (text !== undefined && text !== null) {
        el.textContent = text;
    }
    if (action) {
        el.onclick = function () { ECO.send(action); };
    }
    if (parent) {
        parent.appendChild(el);
    }
    return el;
};

ECO.$ = function (id) {
    return document.getElementById(id);
};

ECO.show = function (id, shown) {
    ECO.$(id).classList.toggle('hidden', !shown);
};

ECO.highways = [['177', 'Ecovias'], ['178', 'Ecovia'], ['179', 'Ecopistas'], ['180', 'Ecocataratas'],
    ['181', 'Ecosul'], ['101', 'Eco101'], ['1000', 'Ecoponte']];

ECO.menu = [['tripTime', 'Tempo de viagem', 'menuTripTime'], ['loadPoints::service', 'Serviços'],
    ['loadPoints::scale', 'Balanças', 'menuBalanca'], ['loadPoints::police', 'Polícia'],
    ['loadPoints::toll', 'Pedágios'], ['loadPoints::work', 'Obras'], ['cameras', 'Câmeras', 'menuCamera'],
    ['createTraffic', 'Trânsito', 'menuTransito'], ['weather', 'Tempo'],
    ['institutional', 'Institucional'], ['news', 'Notícias']];

ECO.ecopontePhone = '08000000000';

ECO.build = function () {
    var body = document.body;
    var header = ECO.el('header', null, body);
    var combo = ECO.el('select', null, header);
    combo.id = 'combo';
    ECO.highways.forEach(function (highway) {
        ECO.el('option', highway[1], combo).value = highway[0];
    });
    combo.onchange = function () { ECO.send('highwayChange::' + combo.value); };
    var menuButton = ECO.el('button', 'Menu', header);
    menuButton.id = 'menuButton';
    menuButton.onclick = function () {
        var open = ECO.$('menu').classList.contains('hidden');
        ECO.show('menu', open);
        menuButton.classList.toggle('open', open);
        ECO.send(open ? 'openMenu' : 'closeMenu');
    };
    var menu = ECO.el('section', null, body);
    menu.id = 'menu';
    menu.className = 'hidden';
    ECO.menu.forEach(function (entry) {
        var button = ECO.el('button', entry[1], menu, entry[0]);
        if (entry[2]) {
            button.id = entry[2];
        }
    });
    ECO.show('menuTripTime', false);
    var main = ECO.el('main', null, body);
    [['map', 'Mapa'], ['alerts', 'Alertas'], ['markers', 'Marcadores'], ['tooltip', 'Detalhes'],
        ['popup', ''], ['operations', 'Operação'], ['ecopontePhone', 'Emergência'],
        ['timeTravelEcoponte', 'Tempo de travessia']].forEach(function (part) {
        var section = ECO.el('section', null, main);
        section.id = part[0];
        ECO.el('h2', part[1], section);
        ECO.el('div', null, section).id = part[0] + 'Body';
    });
    ['tooltip', 'popup', 'operations', 'ecopontePhone', 'timeTravelEcoponte'].forEach(function (id) {
        ECO.show(id, false);
    });
    var map = ECO.$('mapBody');
    ['position', 'user', 'points', 'lines'].forEach(function (id) {
        ECO.el('p', null, map).id = id;
    });
    var phone = ECO.el('button', ECO.ecopontePhone, ECO.$('ecopontePhoneBody'), 'emergencyCall::' + ECO.ecopontePhone);
    phone.id = 'phone';
};

// Clears a part's body and gives it back, with the title shown above it; shows the part unless
// it is told to keep it as it is.
ECO.fill = function (id, title, keep) {
    var body = ECO.$(id + 'Body');
    body.textContent = '';
    if (title) {
        ECO.$(id).querySelector('h2').textContent = title;
    }
    if (!keep) {
        ECO.show(id, true);
    }
    return body;
};

ECO.i.maps = {
    addMarker: function (marker) {
        var list = ECO.$('markersBody');
        if (list.dataset.type !== marker.type) {
            list.textContent = '';
            list.dataset.type = marker.type;
        }
        var old = list.querySelector('[data-id="' + marker.id + '"]');
        var item = ECO.el('button', null, null, 'hotspotClicked::' + marker.id);
        item.dataset.id = marker.id;
        ECO.el('img', null, item).src = marker.icon;
        ECO.el('span', marker.id + ' (' + marker.position.lat + ', ' + marker.position.lng + ')', item);
        if (old) {
            list.replaceChild(item, old);
        } else {
            list.appendChild(item);
        }
    },
    createTooltip: function (details, id) {
        var body = ECO.fill('tooltip', 'Detalhes ' + id);
        Object.keys(details).forEach(function (key) {
            var value = details[key];
            if (key === 'fees') {
                value.forEach(function (fee) {
                    ECO.el('p', fee.type.join(', ') + ': ' + fee.fee, body);
                });
            } else {
                ECO.el('p', key + ': ' + (Array.isArray(value) ? value.join(', ') : value), body);
            }
        });
    },
    createPopup: function (type, data) {
        var body = ECO.fill('popup', {tripTime: 'Tempo de viagem', news: 'Notícias', institutional: 'Institucional',
            weather: 'Tempo'}[type]);
        ECO.el('button', 'Fechar', body).onclick = function () { ECO.show('popup', false); };
        if (type === 'tripTime') {
            if (!data) {
                ECO.el('p', ECO.component.tripTime || 'Sem tempos de viagem', body);
                return;
            }
            data.forEach(function (road) {
                ECO.el('h3', road.name, body);
                road.distances.forEach(function (direction) {
                    ECO.el('p', direction.name + ': ' + direction.list.map(function (place) {
                        return place.title + ' ' + place.distance;
                    }).join(', '), body);
                });
            });
        } else if (type === 'news') {
            if (!data) {
                return;
            }
            ECO.el('h3', data[0], body);
            data.slice(1).forEach(function (tweet) {
                var item = ECO.el('p', tweet.created_at + ' - ' + tweet.text + ' ', body);
                ECO.el('button', 'Compartilhar', item, 'twitter::' + tweet.id_str);
            });
        } else if (type === 'institutional') {
            ECO.el('h3', data[0], body);
            ECO.el('div', null, body).innerHTML = data[1];
        } else if (type === 'weather') {
            data.forEach(function (place) {
                ECO.el('p', place.place + ': ' + place.text + ' (' + place.status + ')', body);
            });
        }
    },
    setPosition: function (lat, lng, zoom) {
        ECO.$('position').textContent = 'Centro: ' + lat + ', ' + lng + ' (zoom ' + zoom + ')';
    },
    setUserPosition: function (lat, lng) {
        ECO.$('user').textContent = 'Você: ' + (lat === null ? 'sem localização' : lat + ', ' + lng);
    }
};

ECO.i.customCombo = {
    // Map calls this each time it sets up a highway, before it sends that highway's data: the page
    // starts afresh, with no markers, tooltip or popup left from the previous highway.
    setupCombo: function (rodId) {
        ECO.$('combo').value = String(rodId);
        ECO.$('markersBody').textContent = '';
        ECO.show('tooltip', false);
        ECO.show('popup', false);
    },
    points: function (name) {
        ECO.$('points').textContent = 'Pontos: ' + name;
    },
    lines: function (name, colours) {
        var lines = ECO.$('lines');
        lines.textContent = 'Trânsito ' + name + ': ';
        colours.forEach(function (colour) {
            var segment = ECO.el('span', null, lines);
            segment.style.background = colour;
            segment.title = colour;
        });
    }
};
['EcoVias', 'EcoVia', 'EcoPistas', 'EcoSul', 'Eco101', 'Ecoponte'].forEach(function (name) {
    ECO.i.customCombo['create' + name + 'Points'] = function () { ECO.i.customCombo.points(name); };
});
['EcoVias', 'EcoVia', 'EcoPistas', 'EcoCataratas', 'EcoSul', 'EcoPonte'].forEach(function (name) {
    ECO.i.customCombo['createTrafficLines' + name] = function (colours) { ECO.i.customCombo.lines(name, colours); };
});

ECO.i.filterMenu = {
    createAlerts: function (alerts) {
        var body = ECO.fill('alerts');
        alerts.forEach(function (alert) {
            ECO.el('p', alert, body);
        });
    }
};
[['TripTime', 'menuTripTime'], ['Balanca', 'menuBalanca'], ['Camera', 'menuCamera'],
    ['Transito', 'menuTransito']].forEach(function (entry) {
    ECO.i.filterMenu['show' + entry[0]] = function () { ECO.show(entry[1], true); };
    ECO.i.filterMenu['hide' + entry[0]] = function () { ECO.show(entry[1], false); };
});

ECO.lanes = function (title, line, body) {
    var p = ECO.el('p', title + ' ', body);
    line.col1.concat(['|'], line.col2).forEach(function (state) {
        var lane = ECO.el('span', {down: '▼', up: '▲', close: '✕'}[state] || state, p);
        lane.className = 'lane ' + state;
        lane.title = state;
    });
};

ECO.i.boxOperations = {
    setup: function (operation) {
        var body = ECO.fill('operations', null, true);
        ECO.el('p', operation.name, body);
        if (operation.firstLine) {
            ECO.lanes('1', operation.firstLine, body);
            ECO.lanes('2', operation.secondLine, body);
        }
    },
    show: function () { ECO.show('operations', true); },
    hide: function () { ECO.show('operations', false); }
};

ECO.i.boxEcopontePhone = {
    show: function () { ECO.show('ecopontePhone', true); },
    hide: function () { ECO.show('ecopontePhone', false); }
};

ECO.component.times = function () {
    return 'Rio: ' + HTMLOUT.getSentidoRio() + ' / Niterói: ' + HTMLOUT.getSentidoNiteroi();
};

ECO.i.timeTravelEcoponte = {
    show: function () {
        ECO.fill('timeTravelEcoponte').textContent = ECO.component.times();
    },
    hide: function () { ECO.show('timeTravelEcoponte', false); }
};

// For a highway with no trip-time feed: the trip-time popup then shows the Rio and Niterói times.
ECO.component.PopupTempoViagem = function () {
    ECO.component.tripTime = ECO.component.times();
};

window.addEventListener('load', function () {
    ECO.build();
    ECO.send('loaded');
});
